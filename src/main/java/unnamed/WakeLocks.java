/*
 * Creates partial wake locks tagged "WorkManager: " plus the caller's tag. Each lock is recorded
 * with its tag in ListenerCache.cache.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocks {
    public static final String TAG = LogManager.tagWithPrefix("WakeLocks");

    public static final PowerManager.WakeLock newWakeLock(Context context, String tag) {
        // getClass() is called only so that a null context throws here.
        context.getClass();
        Object systemService = context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        systemService.getClass();
        PowerManager powerManager = (PowerManager) systemService;
        String lockTag = "WorkManager: ".concat(tag);
        // A partial wake lock keeps the CPU running while the screen may turn off.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag);
        // The cache is written while holding ListenerCache.instance.
        synchronized (ListenerCache.instance) {
            ListenerCache.cache.put(wakeLock, lockTag);
        }
        wakeLock.getClass();
        return wakeLock;
    }
}
