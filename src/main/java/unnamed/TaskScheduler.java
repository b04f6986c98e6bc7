package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Runs queued tasks on its backend's threads; TaskRunner type 13 is one such thread, taking tasks
 * until none is ready.
 */
public abstract class TaskScheduler {
    /**
     * One logger shared by all schedulers; TaskLogging writes its FINE lines here.
     */
    public static final Logger logger = Logger.getLogger(TaskScheduler.class.getName());

    public final Backend backend;

    protected TaskScheduler(Backend backend) {
        this.backend = backend;
    }

    /** The next task to run, waiting for it if one is scheduled later; null when none is left. */
    public abstract ScheduledTask awaitTaskToRun();

    /**
     * Runs the task on the calling thread.
     */
    public static void runTask(TaskScheduler scheduler, ScheduledTask task) {
        task.run();
    }

    public interface Backend {
        Executor getExecutor();
    }
}
