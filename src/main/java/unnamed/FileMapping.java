package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Maps a content-provider file into memory, read-only. */
public final class FileMapping {
    private FileMapping() {
    }

    /** The mapped file, or null when it cannot be opened. */
    public static MappedByteBuffer mapReadOnly(Context context, Uri uri) {
        // The descriptor and stream close on return, but the buffer stays valid: a mapping does
        // not depend on the channel that created it.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            // Open and map failures come back as null, the same as a null descriptor.
            return null;
        }
    }
}
