package unnamed;

/**
 * Result of the connection health check while connected: still checking, normal, ping of 800 ms
 * or more, VPN blocked while the direct connection works, or no internet at all.
 */
public enum ConnectionStatus {
    /**
     * Reordering these constants changes ordinal() and the order values() returns.
     */
    CHECKING,
    NORMAL,
    EXTREME_PING,
    VPN_BLOCKED_DIRECT_OK,
    NO_GLOBAL_INTERNET;

    /** The enum's Kotlin companion object; callers only touch it. */
    public static final Object Companion = new Object();
}
