package unnamed;

/**
 * A signal that completes once and then tells its listener (TaskRunner type 23).
 */
public final class OnceSignal {
    public final Object lock = new Object();
    public final Listener listener;
    /**
     * Both flags start false, and listener is fixed at construction.
     */
    public boolean completed;
    public boolean notified;

    public OnceSignal(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSignal(OnceSignal signal);
    }
}
