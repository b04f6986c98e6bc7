package unnamed;

import android.app.NotificationManager;

/**
 * Notification settings checks.
 */
public final class NotificationsCompat {
    private NotificationsCompat() {
    }

    public static boolean areEnabled(NotificationManager manager) {
        // Covers the app-wide switch only. A single channel may still be off.
        return manager.areNotificationsEnabled();
    }
}
