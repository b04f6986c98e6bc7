package unnamed;

/**
 * The tunnel interface and the engine are coming up. Use INSTANCE or compare by type.
 */
public final class ConnectingState implements VpnState {
    public static final ConnectingState INSTANCE = new ConnectingState();

    /**
     * Private so INSTANCE is the only object and identity comparison holds.
     */
    private ConnectingState() {
    }
}
