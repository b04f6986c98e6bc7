package unnamed;

import io.appmetrica.analytics.impl.t2;
import io.appmetrica.analytics.impl.y1;

import yads.c70;
import yads.si0;
import yads.st3;
import yads.t61;
import yads.uk;
import yads.ut3;
import yads.vh3;
import yads.wm2;
import yads.xe;
import yads.xn1;
import yads.yx4;
import yads.zx4;

/**
 * Runs one of several unrelated tasks chosen by type; target must have the class that the matching
 * case casts it to, or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((si0) obj).b();
                break;
            case 1:
                st3.a((ut3) obj);
                break;
            case 2:
                t2.a((t2) obj);
                break;
            case 3:
                t61.a((ScheduledWork) obj);
                break;
            case 4:
                ((uk) obj).b();
                break;
            case 5:
                vh3.a((c70) obj);
                break;
            case 6:
                vh3.a((vh3) obj);
                break;
            case 7:
                wm2.a((wm2) obj);
                break;
            case 8:
                xe.a((PendingCallback) obj);
                break;
            case 9:
                xn1.a((xn1) obj);
                break;
            case 10:
                y1.a((Object[]) obj);
                break;
            case 11:
                ((y1) obj).e();
                break;
            // Every type above 11 falls through to this case, which needs a zx4 target.
            default:
                yx4.a((zx4) obj);
                break;
        }
    }
}
