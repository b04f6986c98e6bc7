package unnamed;

/**
 * A unit of background work whose result goes to future (TaskRunner type 17 runs doWork on a
 * worker thread).
 */
public abstract class Worker {
    /**
     * One result holder per worker, created before doWork runs.
     */
    public final PendingResult future = new PendingResult();

    public abstract Object doWork();
}
