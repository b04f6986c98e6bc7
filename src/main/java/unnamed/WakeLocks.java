package unnamed;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocks {
    public static final String TAG = LogManager.tagWithPrefix("WakeLocks");

    public static final PowerManager.WakeLock newWakeLock(Context context, String tag) {
        context.getClass();
        Object systemService = context.getApplicationContext().getSystemService("power");
        systemService.getClass();
        PowerManager powerManager = (PowerManager) systemService;
        String pkg = "WorkManager: ".concat(tag);
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU on.
        PowerManager.WakeLock wakeLockNewWakeLock = powerManager.newWakeLock(1, pkg);
        // Every new lock is recorded with its tag, under the cache's lock.
        synchronized (ListenerCache.instance) {
            ListenerCache.cache.put(wakeLockNewWakeLock, pkg);
        }
        wakeLockNewWakeLock.getClass();
        return wakeLockNewWakeLock;
    }
}
