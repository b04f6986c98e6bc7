package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/** Watches a work request's constraints for a ConstraintTrackingWorker. */
public final class ConstraintListeners {
    private ConstraintListeners() {
    }

    /**
     * Checks the constraints on executor and tells worker whether they hold; cancelling the
     * returned handle before the check runs drops the answer.
     */
    public static JobHandle listen(ConstraintsChecker checker, WorkSpecRecord workSpec, Executor executor,
            ConstraintTrackingWorker worker) {
        // A one-element array lets both lambdas share a mutable flag, and it doubles as the lock.
        final boolean[] cancelled = new boolean[1];
        executor.execute(() -> {
            boolean met = checker.constraintsMet(workSpec);
            // Check and call happen under the lock. Once cancel returns, onConstraintsChanged has
            // either finished or will never run.
            synchronized (cancelled) {
                if (!cancelled[0]) {
                    worker.onConstraintsChanged(met);
                }
            }
        });
        // Cancelling after the answer was delivered changes nothing.
        return (CancellationException cause) -> {
            synchronized (cancelled) {
                cancelled[0] = true;
            }
        };
    }
}
