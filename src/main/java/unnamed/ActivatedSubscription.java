package unnamed;

/** A subscription that was just activated (purchase, key or bonus) and awaits its popup. */
public final class ActivatedSubscription {
    public final String subscriptionId;
    public final String title;
    public final boolean isBonus;
    public final boolean isPurchase;
    public final long trafficAmount;
    public final String expiryDate;

    /**
     * Every field is final, so a pending popup shows the values from the moment of activation.
     */
    public ActivatedSubscription(String subscriptionId, String title, boolean isBonus, boolean isPurchase,
                                 long trafficAmount, String expiryDate) {
        this.subscriptionId = subscriptionId;
        this.title = title;
        this.isBonus = isBonus;
        this.isPurchase = isPurchase;
        this.trafficAmount = trafficAmount;
        this.expiryDate = expiryDate;
    }
}
