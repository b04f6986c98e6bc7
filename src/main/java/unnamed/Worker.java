package unnamed;

/**
 * A unit of background work whose result goes to g (TaskRunner type 17 runs f on a worker thread).
 */
public abstract class Worker {
    public final PendingResult g = new PendingResult();

    public abstract Object f();
}
