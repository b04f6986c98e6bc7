/*
 * Starts a service in the foreground with a service type. Types other than 0 and -1 are first
 * masked to their low 8 bits, e.g. 0x1FF becomes 0xFF; 0 and -1 pass through unchanged.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;

public abstract class ServiceCompat {
    public static void startForegroundCompat(Service service, int id, Notification notification, int foregroundServiceType) {
        if (foregroundServiceType != 0 && foregroundServiceType != -1) {
            service.startForeground(id, notification, foregroundServiceType & 0xff);
        } else {
            service.startForeground(id, notification, foregroundServiceType);
        }
    }
}
