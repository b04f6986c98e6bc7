package unnamed;

/**
 * A restart, server change or server switch is tearing the tunnel down before it comes back. Use INSTANCE or compare by type.
 */
public final class PendingState implements VpnState {
    public static final PendingState INSTANCE = new PendingState();

    /**
     * Private, so INSTANCE is the only instance and comparing by identity holds.
     */
    private PendingState() {
    }
}
