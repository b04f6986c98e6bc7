package unnamed;

/**
 * A resolver built from a ResolverConfig.
 */
public interface ResolvedHosts {
    /**
     * The host name the resolver was configured with.
     */
    String getHost();
}
