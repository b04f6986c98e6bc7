package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

/** Creates a DelegateWorker from its class name with its (Context, WorkerParameters) constructor. */
public final class WorkerCreator {

    /** The new worker, or null when the class is missing or cannot be created. */
    public static DelegateWorker createWorker(Context context, String className, WorkerParameters params) {
        try {
            // asSubclass throws when the class is not a DelegateWorker.
            Class<? extends DelegateWorker> type = Class.forName(className).asSubclass(DelegateWorker.class);
            return type.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
        } catch (Throwable t) {
            return null;
        }
    }
}
