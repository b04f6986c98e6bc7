package unnamed;

/**
 * A row of the main screen's subscription list: a SubscriptionRow or AdRewardRow.INSTANCE.
 */
public interface SubscriptionListItem {
}
