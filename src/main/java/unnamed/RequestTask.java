package unnamed;

import java.util.function.Supplier;

/** Starts supplier's work for call unless call has already been cancelled. */
public final class RequestTask {
    public final PendingResult call;
    /**
     * Supplies the work, which starts only if call is not yet cancelled.
     */
    public final Supplier<PendingResult> supplier;

    public RequestTask(PendingResult call, Supplier<PendingResult> supplier) {
        this.call = call;
        this.supplier = supplier;
    }
}
