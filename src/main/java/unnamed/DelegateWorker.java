package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

/** A worker that ConstraintTrackingWorker starts by class name once the constraints hold. */
public abstract class DelegateWorker {
    public final Context appContext;
    public final WorkerParameters params;

    /**
     * Subclasses receive the app context and the parameters built for the delegate.
     */
    protected DelegateWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
        this.params = params;
    }

    /** Starts the work; the result completes when it is done. */
    public abstract PendingResult startWork();
}
