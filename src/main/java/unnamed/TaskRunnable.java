/*
 * Runnable that dispatches on type to one of thirteen actions on target. Types 0, 4 and 11 call an
 * instance method on the target, and every other type passes the target to a static method of the
 * matching class.
 */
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

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    /**
     * target must have the type that the matching case casts to, or run throws ClassCastException;
     * type 10 expects an Object array.
     */
    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ((si0) target).b();
                break;
            case 1:
                st3.a((ut3) target);
                break;
            case 2:
                t2.a((t2) target);
                break;
            case 3:
                t61.a((ScheduledWork) target);
                break;
            case 4:
                ((uk) target).b();
                break;
            case 5:
                vh3.a((c70) target);
                break;
            case 6:
                vh3.a((vh3) target);
                break;
            case 7:
                wm2.a((wm2) target);
                break;
            case 8:
                xe.a((PendingCallback) target);
                break;
            case 9:
                xn1.a((xn1) target);
                break;
            case 10:
                y1.a((Object[]) target);
                break;
            case 11:
                ((y1) target).e();
                break;
            // Every type outside 0 to 11 lands here and treats the target as zx4.
            default:
                yx4.a((zx4) target);
                break;
        }
    }
}
