package unnamed;

/**
 * No tunnel and no connection attempt; the user can connect. Use INSTANCE or compare by type.
 */
public final class DisconnectedState implements VpnState {
    /**
     * This is the only instance, since the private constructor allows no other.
     */
    public static final DisconnectedState INSTANCE = new DisconnectedState();

    private DisconnectedState() {
    }
}
