/*
 * Marks the VPN error state as one shared VpnState instance.
 */
package unnamed;

public final class ErrorVpnState implements VpnState {
    public static final ErrorVpnState INSTANCE = new ErrorVpnState();
}
