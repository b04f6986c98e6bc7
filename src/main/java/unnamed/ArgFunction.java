/*
 * UnaryFunction that binds an owner and three helper objects and, on each invoke, passes them
 * together with the call's argument to one of the static bm1 methods picked by kind.
 */
package unnamed;

import yads.bm1;
import yads.wz1;

public final class ArgFunction implements UnaryFunction {
    public final int kind;
    public final bm1 owner;
    public final yads.hb1 data;
    public final yads.wl1 state;
    public final wz1 handler;

    public ArgFunction(bm1 owner, yads.hb1 data, yads.wl1 state, wz1 handler, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.state = state;
        this.handler = handler;
    }

    @Override // unnamed.UnaryFunction
    public final Object invoke(Object argument) {
        // Kind 0 calls b, 1 calls c, 2 calls d, and every other value falls back to a; the bm1
        // result is returned as is.
        switch (this.kind) {
            case 0:
                return bm1.b(this.owner, this.data, this.state, this.handler, argument);
            case 1:
                return bm1.c(this.owner, this.data, this.state, this.handler, argument);
            case 2:
                return bm1.d(this.owner, this.data, this.state, this.handler, argument);
            default:
                return bm1.a(this.owner, this.data, this.state, this.handler, argument);
        }
    }
}
