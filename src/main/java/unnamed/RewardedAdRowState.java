package unnamed;

/**
 * State of the rewarded-ad row in the subscription list: whether its button works, the button
 * text, and whether a countdown to the next ad is running (the list then ticks every second).
 */
public final class RewardedAdRowState {
    public final boolean enabled;
    public final String text;
    /**
     * Set when text shows a countdown, which goes stale after a second.
     */
    public final boolean isCountingDown;

    public RewardedAdRowState(boolean enabled, String text, boolean isCountingDown) {
        this.enabled = enabled;
        this.text = text;
        this.isCountingDown = isCountingDown;
    }
}
