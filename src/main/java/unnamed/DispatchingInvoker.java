package unnamed;

import kotlin.jvm.functions.Function0;

import yads.es3;
import yads.tt5;

/**
 * Calls one of six static functions on target. The function is chosen by kind, which is fixed at
 * construction.
 */
public final class DispatchingInvoker implements Function0 {
    public final int kind;
    public final tt5 target;

    public DispatchingInvoker(tt5 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        int k = kind;
        tt5 t = target;
        // Selects which factory to call for the target
        switch (k) {
            case 0: return es3.a(t);
            case 1: return tt5.e(t);
            case 2: return tt5.c(t);
            case 3: return tt5.d(t);
            case 4: return tt5.b(t);
            // Any kind outside 0 to 4, including negatives, lands here.
            default: return tt5.a(t);
        }
    }
}
