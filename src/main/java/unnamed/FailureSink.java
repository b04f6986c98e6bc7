package unnamed;

/** Called back on the main thread when a background job fails. */
public interface FailureSink {
    /**
     * No cause is passed; the caller learns only that the job failed.
     */
    void invoke();
}
