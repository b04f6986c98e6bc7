package unnamed;

import android.os.Handler;

/**
 * A callback re-armed on handler while enabled and active (see SpeedTestTask type 2).
 */
public final class DelayedHandlerTask {
    public final Handler handler;
    public final Runnable callback;
    /**
     * Both flags start false, so nothing is re-armed until both are set.
     */
    public boolean enabled;
    public boolean active;

    public DelayedHandlerTask(Handler handler, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
