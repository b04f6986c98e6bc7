package unnamed;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * Main-thread steps of the reflective activity recreation: kind 1 records the token being
 * recreated, kind 2 unregisters the lifecycle callbacks, any other kind stops the old activity
 * instance on its ActivityThread.
 */
public final class PostedTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public PostedTask(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Each kind expects its own types in first and second; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 1:
                ((RecreateLifecycleCallbacks) first).currentlyRecreatingToken = second;
                // A null second clears the recorded token.
                return;
            case 2:
                ((Application) first).unregisterActivityLifecycleCallbacks((RecreateLifecycleCallbacks) second);
                return;
            default:
                try {
                    // The newer stop signature takes a reason string. When it was not found, the
                    // older two-argument form is used.
                    Method stop = ActivityRecreator.performStopMethod;
                    if (stop != null) {
                        // flag is handed to the framework's boolean argument unchanged.
                        stop.invoke(first, second, flag, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopLegacyMethod.invoke(first, second, flag);
                    }
                } catch (RuntimeException e) {
                    // The framework's own "Unable to stop" failure must still reach the caller.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                    // Any other reflective failure leaves the old instance to the framework.
                }
        }
    }
}
