package unnamed;

/**
 * What the main screen does when a subscription card is tapped; entry is the card's RewardEntry.
 */
public interface SubscriptionHost {
    Object invoke(Object entry);
}
