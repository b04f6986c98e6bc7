package unnamed;

/**
 * A completed rewarded-ad view waiting to be reported (ADS_PENDING_VIEWS_JSON entry).
 */
public final class AdViewRecord {
    public final String viewId;
    public final String network;
    public final long completedAtMs;

    public AdViewRecord(String viewId, String network, long completedAtMs) {
        // viewId is the impression id that was current at the reward; completedAtMs is wall-clock
        // milliseconds.
        this.viewId = viewId;
        this.network = network;
        this.completedAtMs = completedAtMs;
    }
}
