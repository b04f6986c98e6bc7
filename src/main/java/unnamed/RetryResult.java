package unnamed;

/** A worker result asking WorkManager to run the work again later. */
public final class RetryResult {
    @Override
    public String toString() {
        // Fixed text: every instance describes the same retry result.
        return "Retry";
    }
}
