package unnamed;

import java.util.concurrent.CancellationException;

/** A running job that can be cancelled. */
public interface JobHandle {
    /**
     * The cause is a CancellationException, so the cancellation is not treated as a failure.
     */
    void cancel(CancellationException cause);
}
