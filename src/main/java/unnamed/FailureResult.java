package unnamed;

/** A failed outcome: of a background work run (no cause), or of a call that threw (its cause). */
public final class FailureResult {
    public final Throwable exception;

    /**
     * exception is null when a work run fails.
     */
    public FailureResult() {
        this(null);
    }

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
