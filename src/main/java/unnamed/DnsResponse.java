package unnamed;

/**
 * Result of a gateway /config request: the server list, subscriptions, quest offers (endpoint)
 * and app config (body) on success, or the errorCode on failure.
 */
public final class DnsResponse {
    public final boolean success;
    public final String servers;
    public final String subscriptions;
    public final String errorCode;
    public final String endpoint;
    public final String body;

    // Bits in defaultsMask select the default value for the matching argument, as in AdViewResult:
    // 2 servers, 4 subscriptions, 8 errorCode, 16 endpoint, 32 body.
    public DnsResponse(boolean success, String servers, String subscriptions, String errorCode, String endpoint,
            String body, int defaultsMask) {
        this.success = success;
        this.servers = (defaultsMask & 2) != 0 ? null : servers;
        this.subscriptions = (defaultsMask & 4) != 0 ? null : subscriptions;
        this.errorCode = (defaultsMask & 8) != 0 ? null : errorCode;
        this.endpoint = (defaultsMask & 16) != 0 ? null : endpoint;
        this.body = (defaultsMask & 32) != 0 ? "" : body;
    }
}
