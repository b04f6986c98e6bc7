package unnamed;

/** A piece of work the ListenerDispatcher runs, keyed by its id. */
public final class PendingWork {
    /**
     * Final, so the key this work is looked up by never changes.
     */
    public final WorkGenerationalId id;

    public PendingWork(WorkGenerationalId id) {
        this.id = id;
    }
}
