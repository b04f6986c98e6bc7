package unnamed;

/**
 * One subscription of the device as the gateway sends it in SUBSCRIPTIONS_JSON. planId is the
 * subscription type ("paid_*", "gift", "ad_reward", "free_trial*", ...); speed is the speed in kbps
 * once the traffic is used up; resetAt is the next traffic reset or null.
 */
public final class SubscriptionEntry {
    public final String id;
    public final String planId;
    public final long trafficLimit;
    public final long trafficUsed;
    public final String expiresAt;
    public final int maxDevices;
    public final long speed;
    /**
     * null means no reset is scheduled.
     */
    public final String resetAt;
    public final boolean isOwner;

    public SubscriptionEntry(String id, String planId, long trafficLimit, long trafficUsed, String expiresAt,
            int maxDevices, long speed, String resetAt, boolean isOwner) {
        this.id = id;
        this.planId = planId;
        this.trafficLimit = trafficLimit;
        this.trafficUsed = trafficUsed;
        this.expiresAt = expiresAt;
        this.maxDevices = maxDevices;
        // Speed is in kbps; for example, 512 is 0.512 Mbps.
        this.speed = speed;
        this.resetAt = resetAt;
        this.isOwner = isOwner;
    }
}
