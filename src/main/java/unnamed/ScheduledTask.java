package unnamed;

/**
 * A task of a TaskScheduler; queue is the queue it was scheduled on.
 */
public abstract class ScheduledTask implements Runnable {
    public final String name;
    /**
     * Not set by the constructor, so it is null until assigned.
     */
    public Object queue;

    protected ScheduledTask(String name) {
        this.name = name;
    }
}
