package unnamed;

/**
 * Result of a gateway /config request: the server list, subscriptions, quest offers and app
 * config on success, or the errorCode on failure.
 */
public final class ConfigResponse {
    public final boolean success;
    public final String servers;
    public final String subscriptions;
    public final String errorCode;
    public final String questOffers;
    public final String appConfig;

    // Bits in defaultsMask select the default value for the matching argument, as in AdViewResult:
    // 2 servers, 4 subscriptions, 8 errorCode, 16 questOffers, 32 appConfig.
    public ConfigResponse(boolean success, String servers, String subscriptions, String errorCode, String questOffers,
            String appConfig, int defaultsMask) {
        this.success = success;
        // With mask 54 (2+4+16+32), servers, subscriptions and questOffers become null, appConfig
        // becomes "", and errorCode is kept as given.
        this.servers = (defaultsMask & 2) != 0 ? null : servers;
        this.subscriptions = (defaultsMask & 4) != 0 ? null : subscriptions;
        this.errorCode = (defaultsMask & 8) != 0 ? null : errorCode;
        this.questOffers = (defaultsMask & 16) != 0 ? null : questOffers;
        // appConfig defaults to "" rather than null, so callers can test its length without a null
        // check.
        this.appConfig = (defaultsMask & 32) != 0 ? "" : appConfig;
    }
}
