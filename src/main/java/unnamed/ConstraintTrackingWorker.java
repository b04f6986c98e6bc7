package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Runs a delegate worker only while its constraints hold (WorkManager's ConstraintTrackingWorker,
 * with the fields LoadAppsTask case 10 and DispatchRunnable2 case 10 read): the app context, the
 * work's parameters, the parameters handed to the delegate, the lock guarding
 * areConstraintsUnmet, the result future and the delegate.
 */
public final class ConstraintTrackingWorker {

    /** The work's input values. */
    public static final class InputData {
        public final Map<String, Object> values;

        public InputData(Map<String, Object> values) {
            this.values = values;
        }
    }

    /** The work's id, input, background executor and worker factory. */
    public static final class Params {
        public final UUID id;
        public final InputData inputData;
        public final Executor backgroundExecutor;
        /**
         * Creates the delegate worker from its class name.
         */
        public final WorkerCreator workerFactory;

        public Params(UUID id, InputData inputData, Executor backgroundExecutor, WorkerCreator workerFactory) {
            this.id = id;
            this.inputData = inputData;
            this.backgroundExecutor = backgroundExecutor;
            this.workerFactory = workerFactory;
        }
    }

    public final Context appContext;
    public final Params params;
    public final WorkerParameters workerParameters;
    /**
     * Guards areConstraintsUnmet. Read and write the flag only while holding this lock.
     */
    public final Object lock = new Object();
    /**
     * onConstraintsChanged only ever sets this to true and never clears it.
     */
    public boolean areConstraintsUnmet;
    /**
     * Completed with the worker's outcome. It exists from construction, before any delegate.
     */
    public final SettableResult future = new SettableResult();
    /**
     * Null until assigned. The constructor does not set it.
     */
    public DelegateWorker delegate;

    public ConstraintTrackingWorker(Context appContext, Params params, WorkerParameters workerParameters) {
        this.appContext = appContext;
        this.params = params;
        this.workerParameters = workerParameters;
    }

    /** Unmet constraints turn the delegate's outcome into a retry (see DispatchRunnable2 case 10). */
    public void onConstraintsChanged(boolean met) {
        // A met report leaves the flag as it is, so an earlier unmet report still turns the
        // outcome into a retry.
        if (!met) {
            synchronized (lock) {
                areConstraintsUnmet = true;
            }
        }
    }
}
