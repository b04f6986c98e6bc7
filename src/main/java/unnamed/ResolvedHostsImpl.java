package unnamed;

/**
 * The resolver for one ResolverConfig; it keeps the settings it was built with.
 */
public final class ResolvedHostsImpl implements ResolvedHosts {
    /**
     * All values are set at construction and final; getHost returns host unchanged.
     */
    public final String host;
    public final int port;
    /**
     * Timeouts are in milliseconds, as in ResolverConfig.
     */
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final String dnsServer;

    public ResolvedHostsImpl(String host, int port, int connectTimeoutMs, int readTimeoutMs, String dnsServer) {
        this.host = host;
        this.port = port;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.dnsServer = dnsServer;
    }

    @Override
    public String getHost() {
        return host;
    }
}
