package unnamed;

/** What the main screen shows for the stored subscriptions combined with the client mode. */
public enum SubscriptionState {
    /**
     * Declared first, so its ordinal is 0; reordering the constants changes every ordinal.
     */
    UNKNOWN,
    NORMAL,
    LIMITED,
    LIMITED_TRAFFIC_RESTORED,
    CHOICE_REQUIRED
}
