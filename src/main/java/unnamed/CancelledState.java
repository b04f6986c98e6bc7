package unnamed;

/** The outcome of a cancelled PendingResult. */
public final class CancelledState {
    public final boolean interrupted;
    /**
     * Can be null, and nothing here checks it.
     */
    public final Throwable cause;

    public CancelledState(boolean interrupted, Throwable cause) {
        this.interrupted = interrupted;
        this.cause = cause;
    }
}
