/*
 * Function0 that, on each invoke, passes its fixed tt5 target to one of six static calls, chosen
 * by the kind code given at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import yads.es3;
import yads.tt5;

public final class DispatchingInvoker implements Function0 {
    public final int kind;
    public final tt5 target;

    public DispatchingInvoker(tt5 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Selects which factory to call for the target
        switch (kind) {
            case 0: return es3.a(target);
            case 1: return tt5.e(target);
            case 2: return tt5.c(target);
            case 3: return tt5.d(target);
            case 4: return tt5.b(target);
            // Any kind other than 0 through 4, negative values included, lands here on tt5.a.
            default: return tt5.a(target);
        }
    }
}
