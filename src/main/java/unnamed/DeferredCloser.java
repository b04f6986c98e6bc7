/*
 * Implements yads.bp0 by deferring work to close(), which passes the stored target, argument and
 * callback to a static ec5 or xz1 helper chosen by kind.
 */
package unnamed;

import java.util.List;

import yads.ec5;
import yads.xz1;

public final class DeferredCloser implements yads.bp0 {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final ApiCallback callback;

    public DeferredCloser(Object target, String argument, ApiCallback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    /**
     * This constructor always sets kind 1, so close takes the list-based ec5 path.
     */
    public DeferredCloser(List list, ec5 ec, UnaryFunction function) {
        this.kind = 1;
        this.argument = list;
        this.target = ec;
        this.callback = function;
    }

    @Override
    public final void close() {
        // Kinds 0 and 1 call ec5.a overloads with opposite argument order. Any other kind casts
        // the target to xz1 and the callback to ActionFunction.
        switch (this.kind) {
            case 0:
                ec5.a((ec5) this.target, (String) this.argument, (UnaryFunction) this.callback);
                return;
            case 1:
                ec5.a((List) this.argument, (ec5) this.target, (UnaryFunction) this.callback);
                return;
            default:
                xz1.a((xz1) this.target, (String) this.argument, (ActionFunction) this.callback);
                return;
        }
    }
}
