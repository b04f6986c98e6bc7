/*
 * Cancels one pending DelayedCallback by removing it from the message queue of its ViewHost's
 * handler; the pair is fixed at construction.
 */
package unnamed;

public final class CancelCallbackTask implements CancelableTask {
    public final ViewHost owner;
    public final DelayedCallback callback;

    public CancelCallbackTask(ViewHost viewHost, DelayedCallback delayedCallback) {
        this.owner = viewHost;
        this.callback = delayedCallback;
    }

    @Override
    public final void cancelPending() {
        // removeCallbacks only drops runs still queued, so a callback that is already executing is
        // not stopped.
        DelayedCallback delayedCallback = this.callback;
        this.owner.handler.removeCallbacks(delayedCallback);
    }
}
