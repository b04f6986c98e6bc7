package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Runs a delegate worker only while its constraints hold (WorkManager's ConstraintTrackingWorker,
 * with the fields LoadAppsTask case 10 and DispatchRunnable2 case 10 read): c the app context, d
 * the work's parameters, g the parameters handed to the delegate, h the lock guarding i (the
 * constraints became unmet), j the result, k the delegate.
 */
public final class ConstraintTrackingWorker {

    /** The work's input values (a). */
    public static final class InputData {
        public final Map<String, Object> a;

        public InputData(Map<String, Object> a) {
            this.a = a;
        }
    }

    /** The work's id (a), input (b), background executor (d) and worker factory (f). */
    public static final class Params {
        public final UUID a;
        public final InputData b;
        public final Executor d;
        public final WorkerCreator f;

        public Params(UUID a, InputData b, Executor d, WorkerCreator f) {
            this.a = a;
            this.b = b;
            this.d = d;
            this.f = f;
        }
    }

    public final Context c;
    public final Params d;
    public final WorkerParameters g;
    public final Object h = new Object();
    public boolean i;
    public final SettableResult j = new SettableResult();
    public DelegateWorker k;

    public ConstraintTrackingWorker(Context c, Params d, WorkerParameters g) {
        this.c = c;
        this.d = d;
        this.g = g;
    }

    /** Unmet constraints turn the delegate's outcome into a retry (see DispatchRunnable2 case 10). */
    public void onConstraintsChanged(boolean met) {
        if (!met) {
            synchronized (h) {
                i = true;
            }
        }
    }
}
