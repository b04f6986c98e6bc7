package unnamed;

/**
 * Receives the ad SDK's boolean state callbacks (see DrawableCallback's last kind).
 */
public interface AdStateListener {
}
