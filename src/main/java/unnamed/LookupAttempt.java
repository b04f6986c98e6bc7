package unnamed;

/**
 * One entry of the config-source queue: how the gateway is found, and for API_LIST the gateway
 * itself (null for DOH and GITHUB, which resolve it first).
 */
public final class LookupAttempt {
    public final LookupMethod method;
    /**
     * May be null. Check method before using it, since DOH and GITHUB leave it unset.
     */
    public final ApiGateway server;

    public LookupAttempt(LookupMethod method, ApiGateway server) {
        this.method = method;
        this.server = server;
    }
}
