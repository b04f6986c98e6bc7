package unnamed;

/** Per-session state of the update prompt; a session restarts after 30 minutes in background. */
public final class UpdateSession {
    /**
     * volatile, so a write on one thread is seen by readers on others.
     */
    public static volatile boolean requiredShown;
    public static volatile long backgroundedAt;

    private UpdateSession() {
    }
}
