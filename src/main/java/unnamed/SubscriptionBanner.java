package unnamed;

/** Texts for the limited-mode banner and the choice panel, taken from an exhausted paid plan. */
public final class SubscriptionBanner {
    public final String planTitle;
    public final String speedText;
    public final String resetText;
    public final String expiryText;

    /**
     * All four are display strings; none is checked for null or empty.
     */
    public SubscriptionBanner(String planTitle, String speedText, String resetText, String expiryText) {
        this.planTitle = planTitle;
        this.speedText = speedText;
        this.resetText = resetText;
        this.expiryText = expiryText;
    }
}
