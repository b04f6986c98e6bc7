package unnamed;

/** A unit of work queued for later; runJob performs it. */
public final class ScheduledJob {
    public final Runnable body;

    public ScheduledJob(Runnable body) {
        this.body = body;
    }

    /**
     * Runs the body on the calling thread; a null job or body throws NullPointerException.
     */
    public static void runJob(ScheduledJob job) {
        job.body.run();
    }
}
