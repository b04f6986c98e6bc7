package unnamed;

import android.app.Notification;
import android.app.Service;

/**
 * startForeground with a service type on API 34+ (ServiceCompat's Api34Impl): types other than
 * none (0) and manifest (-1) are masked to the types allowed since API 34.
 */
public final class ForegroundApi34 {
    private static final int ALLOWED_TYPES_SINCE_U = 0x40000FFF;

    private ForegroundApi34() {
    }

    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        // Masking -1 would turn it into 0x40000FFF and lose the manifest meaning, so both special
        // values skip the mask.
        if (foregroundServiceType == 0 || foregroundServiceType == -1) {
            service.startForeground(id, notification, foregroundServiceType);
        } else {
            // Type bits outside the mask are dropped silently.
            service.startForeground(id, notification, foregroundServiceType & ALLOWED_TYPES_SINCE_U);
        }
    }
}
