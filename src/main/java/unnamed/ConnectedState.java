package unnamed;

/**
 * The tunnel is up. Use INSTANCE or compare by type.
 */
public final class ConnectedState implements VpnState {
    public static final ConnectedState INSTANCE = new ConnectedState();

    /**
     * Private so INSTANCE is the only object and identity comparison holds.
     */
    private ConnectedState() {
    }
}
