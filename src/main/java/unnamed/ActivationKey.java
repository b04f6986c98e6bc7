package unnamed;

/**
 * A key typed on the purchase screen: raw is the input, key what goes to /api/v2/redeem-key, and
 * invite tells an invite key ("inv-...") from an activation key.
 */
public final class ActivationKey {
    public final String raw;
    public final String key;
    public final boolean invite;

    /**
     * raw and key may differ; only key is what gets redeemed.
     */
    public ActivationKey(String raw, String key, boolean invite) {
        this.raw = raw;
        this.key = key;
        this.invite = invite;
    }
}
