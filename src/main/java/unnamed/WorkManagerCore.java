package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The process's work scheduler state: stored work requests, the names of the constraints that
 * currently hold (trackers), and the executor background steps run on.
 */
public final class WorkManagerCore {

    public static final class Database {
        private final WorkSpecStore workSpecs;

        public Database(WorkSpecStore workSpecs) {
            this.workSpecs = workSpecs;
        }

        public WorkSpecStore workSpecDao() {
            return workSpecs;
        }
    }

    public static final class TaskExecutor {
        public final Executor backgroundExecutor;

        public TaskExecutor(Executor backgroundExecutor) {
            this.backgroundExecutor = backgroundExecutor;
        }
    }

    /**
     * Guarded by the class lock that getInstance holds.
     */
    private static WorkManagerCore instance;

    public final Database workDatabase;
    /**
     * The given set is stored as is, so holders of it see the same changes.
     */
    public final Set<String> trackers;
    public final TaskExecutor taskExecutor;

    public WorkManagerCore(Database workDatabase, Set<String> trackers, TaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.trackers = trackers;
        this.taskExecutor = taskExecutor;
    }

    /** The process-wide instance, created on first use. */
    public static synchronized WorkManagerCore getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManagerCore(new Database(new WorkSpecStoreImpl()),
                    ConcurrentHashMap.<String>newKeySet(), new TaskExecutor(new BackgroundExecutor()));
        }
        return instance;
    }
}
