package unnamed;

/** A worker run as a coroutine: future is its result, job the job doing the work. */
public final class CoroutineWorker {
    public final SettableResult future = new SettableResult();
    /**
     * Null until assigned. Check it before cancelling the job.
     */
    public JobHandle job;
}
