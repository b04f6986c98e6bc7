package unnamed;

/**
 * Told that the installed profile was written compressed.
 */
public interface EventCallback {
    /**
     * Called once the compressed profile has been written.
     */
    void onProfileCompressed();
}
