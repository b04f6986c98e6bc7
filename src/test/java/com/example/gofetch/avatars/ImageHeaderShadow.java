package com.example.gofetch.avatars;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Robolectric's legacy BitmapFactory leaves outMimeType unset; a device reads it (and the size)
 * from the file header, as this does for a bounds-only decode of a file.
 */
@Implements(BitmapFactory.class)
public class ImageHeaderShadow extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        if (options == null || !options.inJustDecodeBounds) {
            return ShadowBitmapFactory.decodeFile(pathName, options);
        }
        options.outMimeType = null;
        options.outWidth = -1;
        options.outHeight = -1;
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(pathName))) {
            java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                options.outMimeType = "image/" + reader.getFormatName().toLowerCase();
                options.outWidth = reader.getWidth(0);
                options.outHeight = reader.getHeight(0);
            }
        } catch (Exception e) {
            // not an image: left unset, as BitmapFactory does
        }
        return null;
    }
}
