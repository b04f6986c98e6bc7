/*
 * Adapts a stored no-argument function to Function0: invoke passes the initializer to g25.a when
 * kind is 0 and to li2.a for any other kind, and returns that call's result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import yads.g25;
import yads.li2;

public final class LazyInvoker implements Function0 {
    public final int kind;
    public final Function0 initializer;

    public LazyInvoker(int kind, Function0 initializer) {
        this.kind = kind;
        this.initializer = initializer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return g25.a(initializer);
            default:
                return li2.a(initializer);
        }
    }
}
