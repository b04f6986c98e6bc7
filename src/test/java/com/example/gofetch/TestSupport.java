package com.example.gofetch;

import static org.junit.Assert.assertTrue;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Helpers the screen tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Screens a test leaves open stay registered with the process-wide broadcast manager: dropped here. */
    public static void dropOpenScreens() throws Exception {
        // mInstance is the broadcast manager's static singleton. Clearing it makes the next
        // getInstance build a new one, so receivers from earlier screens get no more broadcasts.
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
    }

    /** Polls for up to 10 s, running the main looper's due tasks between polls. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 polls × 50 ms = 10 s. The condition is checked once more afterwards, so a
        // last-moment success still passes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
