package unnamed;

/** A piece of work the ListenerDispatcher runs, keyed by its id. */
public final class PendingWork {
    public final ChangeEvent id;

    public PendingWork(ChangeEvent id) {
        this.id = id;
    }
}
