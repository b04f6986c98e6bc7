package com.example.gofetch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gofetch.server.GatewayServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: with the gateway stand-in running, Robolectric (the app's host here)
 * creates App and takes MainActivity through create/start/resume, then this prints the texts the
 * main screen shows and writes it to target/main-screen.png. Not a test: its name keeps it out of
 * `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Depth-first walk that appends each visible non-empty text, one per line. Visibility is
     * checked before recursing, so an INVISIBLE or GONE group hides its whole subtree even when
     * its children are marked VISIBLE.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // The gateway is started before the activity so the screen's startup requests reach it.
        // The finally stops it even when setup, drawing or writing throws.
        GatewayServer gateway = GatewayServer.start();
        try {
            // setup() runs create, start, resume and visible, so layout has run and the decor view
            // has real sizes.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Main screen shows:\n" + texts);

            // createBitmap rejects a width or height of 0, so this relies on the layout done by
            // setup(). The configured 360x640 dp at xhdpi (2x) gives about 720x1280 px. NATIVE
            // graphics mode makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. FileOutputStream does not create
            // target/, so that folder must already exist.
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            gateway.stop();
        }
    }
}
