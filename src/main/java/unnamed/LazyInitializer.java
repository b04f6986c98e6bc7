/*
 * Deferred value producer: each invoke call runs one of two static factories on the owner, chosen
 * by the kind code, and returns that factory's result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyInitializer implements Function0 {
    public final int kind;
    public final yads.gy0 owner;

    public LazyInitializer(yads.gy0 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        yads.gy0 owner = this.owner;
        // Kind 0 picks the first factory and any other kind the second; nothing is cached here, so
        // every call runs the factory again.
        switch (kind) {
            case 0:
                return yads.gy0.a(owner);
            default:
                return yads.gy0.b(owner);
        }
    }
}
