package unnamed;

/** A worker run as a coroutine: h is its result, g the job doing the work. */
public final class CoroutineWorker {
    public final SettableResult h = new SettableResult();
    public JobHandle g;
}
