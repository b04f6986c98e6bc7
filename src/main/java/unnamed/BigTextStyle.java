package unnamed;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.BigTextStyle whose text is set through the bigText field; the builder's
 * setStyle applies it.
 */
public final class BigTextStyle extends NotificationCompat.BigTextStyle {
    /**
     * Null until assigned, and nothing in this class copies it into the parent style.
     */
    public CharSequence bigText;

    /** The arguments are the compiled default-argument mask and marker; they carry no settings. */
    public BigTextStyle(int defaultsMask, boolean marker) {
        // Both arguments are ignored, and the parent style starts with no text set.
        super();
    }
}
