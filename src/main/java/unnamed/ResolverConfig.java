package unnamed;

/**
 * Settings for a host lookup: the host and port, the timeouts and the DNS server to ask.
 */
public final class ResolverConfig {
    public final String host;
    public final int port;
    /**
     * Both timeouts are in milliseconds. Every field is final, so changing one takes a new config.
     */
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final String dnsServer;

    public ResolverConfig(String host, int port, int connectTimeoutMs, int readTimeoutMs, String dnsServer) {
        this.host = host;
        this.port = port;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.dnsServer = dnsServer;
    }
}
