package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective handles into the framework's ActivityThread that recreate an activity before API 28
 * (as androidx.core's ActivityRecreator); a handle that cannot be found stays null.
 */
public final class ActivityRecreator {
    /**
     * All stop tasks go through this handler, so they run on the main looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must stay above the fields below. Static fields initialize in textual order, and
     * threadMethod and relaunchMethod read this one.
     */
    public static final Class<?> activityThreadClass = activityThreadClass();
    public static final Field mainThreadField = activityField("mMainThread");
    public static final Field tokenField = activityField("mToken");
    /**
     * This is the signature with a trailing String; the two-argument one below is looked up too,
     * and either may be null on a given release.
     */
    public static final Method performStopMethod = threadMethod("performStopActivity", android.os.IBinder.class, boolean.class, String.class);
    public static final Method performStopLegacyMethod = threadMethod("performStopActivity", android.os.IBinder.class, boolean.class);
    public static final Method relaunchMethod = relaunchMethod();

    private ActivityRecreator() {
    }

    /**
     * Stops the recreated activity's old instance when the framework would not (API 26 and 27
     * skip onStop on relaunch). Only the activity that was being recreated is stopped.
     */
    public static boolean queueOnStopIfNecessary(Object recreatingToken, int recreatingHashCode, Activity activity) {
        try {
            // A null tokenField or mainThreadField throws here and ends in the catch, which
            // returns false.
            Object token = tokenField.get(activity);
            // Reference comparison: the same token object plus the same hash code identify the
            // exact instance being recreated.
            if (token != recreatingToken || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            Object activityThread = mainThreadField.get(activity);
            // Front of the queue, so the stop runs before messages already waiting on the main
            // looper.
            mainHandler.postAtFrontOfQueue(new PostedTask(activityThread, token, 0, false));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static Class<?> activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field activityField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method threadMethod(String name, Class<?>... parameterTypes) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method relaunchMethod() {
        int sdk = Build.VERSION.SDK_INT;
        // Looked up only on API 26 and 27; on every other level this stays null.
        if ((sdk != 26 && sdk != 27) || activityThreadClass == null) {
            return null;
        }
        try {
            // The parameter list must match exactly; any mismatch leaves the handle null.
            Method method = activityThreadClass.getDeclaredMethod("requestRelaunchActivity", android.os.IBinder.class,
                    java.util.List.class, java.util.List.class, int.class, boolean.class,
                    android.content.res.Configuration.class, android.content.res.Configuration.class,
                    boolean.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
