package unnamed;

/**
 * Title, text and ARGB color of the VPN status notification.
 */
public final class NotificationContent {
    public final String title;
    public final String text;
    /**
     * Boxed, so it may be null, and unboxing a null throws.
     */
    public final Integer color;

    public NotificationContent(String title, String text, Integer color) {
        this.title = title;
        this.text = text;
        this.color = color;
    }
}
