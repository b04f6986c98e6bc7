package unnamed;

/**
 * How a subscription type is shown: its label, text color, and whether it is a paid tier (shown
 * larger).
 */
public final class SubscriptionBadge {
    public final String label;
    public final int color;
    public final boolean large;

    /**
     * Fields are fixed at construction; a changed badge needs a new instance.
     */
    public SubscriptionBadge(String label, int color, boolean large) {
        this.label = label;
        this.color = color;
        this.large = large;
    }
}
