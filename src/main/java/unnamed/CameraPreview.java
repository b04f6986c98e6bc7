package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Repeating auto-focus of the scanner camera: after each focus completes another is scheduled,
 * until stopped.
 */
public final class CameraPreview {
    /** Time between two focus requests. */
    public static final long FOCUS_INTERVAL_MS = 2000L;
    private static final int MESSAGE_FOCUS = 1;

    public final Camera camera;
    /**
     * The handler uses the main looper, so scheduled focus() calls run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == MESSAGE_FOCUS) {
            focus();
            return true;
        }
        return false;
    });
    public boolean focusing;
    public boolean stopped;

    public CameraPreview(Camera camera) {
        this.camera = camera;
    }

    public void start() {
        // The stop flag is cleared first, or focus() would return at once.
        stopped = false;
        focus();
    }

    public void stop() {
        stopped = true;
        focusing = false;
        // Drops any pending delayed focus so none fires after stop.
        handler.removeCallbacksAndMessages(null);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            // The camera may already be released.
        }
    }

    /** Schedules the next focus request unless stopped or one is already pending. */
    public void scheduleFocus() {
        if (!stopped && !handler.hasMessages(MESSAGE_FOCUS)) {
            handler.sendEmptyMessageDelayed(MESSAGE_FOCUS, FOCUS_INTERVAL_MS);
        }
    }

    private void focus() {
        // The focusing flag prevents a second autoFocus while one is still outstanding.
        if (stopped || focusing) {
            return;
        }
        try {
            camera.autoFocus(new AutoFocusListener(this));
            // Set only after autoFocus returns, so a call that throws leaves focusing false and a
            // retry can go ahead.
            focusing = true;
        } catch (RuntimeException e) {
            // A failed request is retried on the next schedule.
            scheduleFocus();
        }
    }
}
