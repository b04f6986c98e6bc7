package unnamed;

/**
 * Creates a resolver for the given settings.
 */
public interface ResolverFactory {
    /**
     * Builds a resolver from config's host, port, timeouts and DNS server.
     */
    ResolvedHosts resolve(ResolverConfig config);
}
