package unnamed;

/**
 * A state of the VPN connection as shown on the main screen; each state is its own type.
 */
public interface VpnState {
}
