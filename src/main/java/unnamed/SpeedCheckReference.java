package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound reference to one of MainThreadPoster's speed checks; target 0 is the check through the
 * VPN, any other value the direct one.
 */
public final class SpeedCheckReference extends FunctionReferenceImpl implements Function1 {
    public final int target;

    public SpeedCheckReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int target) {
        super(arity, receiver, owner, name, signature, flags);
        this.target = target;
    }

    @Override
    public Object invoke(Object callback) {
        // receiver must be a MainThreadPoster and callback a SpeedTestCallback, or the cast
        // throws.
        MainThreadPoster poster = (MainThreadPoster) this.receiver;
        if (target == 0) {
            poster.checkSpeedAndPingThroughVpn((SpeedTestCallback) callback);
        } else {
            poster.checkSpeedAndPingDirect((SpeedTestCallback) callback);
        }
        // Results reach the callback; the return value is always Unit.
        return UnitValue.INSTANCE;
    }
}
