/*
 * One-argument function that casts its argument to q41 and passes it with the stored scope to
 * cl1.a when kind is 0, or to cl1.b otherwise; any other argument type throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import yads.cl1;
import yads.p05;
import yads.q41;

public final class ScopedInvoker implements Function1 {
    public final int kind;
    public final p05 scope;

    public ScopedInvoker(p05 scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1) {
        q41 chain = (q41) p1;
        switch (this.kind) {
            case 0:
                return cl1.a(this.scope, chain);
            default:
                return cl1.b(this.scope, chain);
        }
    }
}
