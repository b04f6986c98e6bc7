package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder filled through public fields; build() hands them to the builder.
 * notification holds the small icon and the flags.
 */
public final class NotificationBuilder extends NotificationCompat.Builder {
    public CharSequence contentTitle;
    public CharSequence contentText;
    public final Notification notification = new Notification();
    public int color;
    public PendingIntent contentIntent;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** Trims text to the length notifications keep. */
    public static CharSequence toText(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public void setFlag(int mask) {
        // Bits are ORed in, and nothing here clears a flag once it is set.
        notification.flags |= mask;
    }

    public void setStyle(BigTextStyle style) {
        style.bigText(style.bigText);
        super.setStyle(style);
    }

    @Override
    public Notification build() {
        // Copies the fields into the builder on every build(), so values set later apply only to
        // the next build().
        setContentTitle(contentTitle);
        setContentText(contentText);
        setSmallIcon(notification.icon);
        setColor(color);
        setContentIntent(contentIntent);
        setPriority(priority);
        // Ongoing and auto-cancel come only from these flag bits, so set them with setFlag().
        setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        return super.build();
    }
}
