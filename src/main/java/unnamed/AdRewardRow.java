package unnamed;

/**
 * The rewarded-ad card in the main screen's subscription list.
 */
public final class AdRewardRow implements SubscriptionListItem {
    /**
     * Stateless, so this one instance stands for the card in every list.
     */
    public static final AdRewardRow INSTANCE = new AdRewardRow();

    private AdRewardRow() {
    }
}
