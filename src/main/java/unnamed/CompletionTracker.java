/*
 * Pairs an array of PendingResult handles with a count of those not yet completed, which starts at
 * the array length.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CompletionTracker {
    // Looks up the volatile field below by its name
    public static final AtomicIntegerFieldUpdater notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletionTracker.class, "notCompletedCount");
    /**
     * Kept a volatile int so the static updater can change it atomically.
     */
    private volatile int notCompletedCount;
    public final PendingResult[] handles;

    public CompletionTracker(PendingResult[] handles) {
        this.handles = handles;
        notCompletedCount = handles.length;
    }
}
