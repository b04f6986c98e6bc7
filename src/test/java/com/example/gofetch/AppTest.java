package com.example.gofetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Puts one empty file in the folder, so the cleanup has to remove a folder that is not empty.
     * mkdirs() returning false because the folder already exists is ignored.
     */
    private static File avatarImages(App app) throws Exception {
        File dir = new File(app.getFilesDir(), "avatar_images");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "orion.png")).close();
        return dir;
    }

    @Test
    public void firstStartCleansLegacyAvatarDataOnce() throws Exception {
        // The runner has already created App and run onCreate once, so instance is set. The test
        // calls onCreate again by hand after preparing prefs.
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.instance);
        SharedPreferences prefs = app.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);

        // First start: legacy key and image folder are removed, the flag is set.
        prefs.edit().clear().putString("AVATAR_PHRASES_JSON", "{}").commit();
        File dir = avatarImages(app);
        // The key and the flag are checked right after onCreate, so those two changes happen
        // synchronously. The folder deletion is polled, so it may finish later on another thread.
        app.onCreate();
        assertFalse(prefs.contains("AVATAR_PHRASES_JSON"));
        assertTrue(prefs.getBoolean("AVATAR_LEGACY_CLEANUP_DONE", false));
        // Waits up to 100 x 20 ms = 2 s for the folder to disappear.
        for (int i = 0; i < 100 && dir.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());

        // Later start: nothing is touched.
        prefs.edit().putString("AVATAR_PHRASES_JSON", "{}").commit();
        dir = avatarImages(app);
        app.onCreate();
        // There is nothing to wait for here, so a fixed 300 ms gives a background deletion time to
        // run before the test checks that nothing was deleted.
        Thread.sleep(300);
        assertTrue(prefs.contains("AVATAR_PHRASES_JSON"));
        assertTrue(new File(dir, "orion.png").exists());
    }
}
