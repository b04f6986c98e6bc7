/*
 * Forwards the lifecycle owner and listener unchanged to BaseStateRequest and overrides only the
 * satisfaction check.
 */
package unnamed;

/**
 * State request which is always satisfied.
 */
public final class TrueStateRequest extends BaseStateRequest {

    public TrueStateRequest(androidx.lifecycle.b lifecycleOwner, ScanCallback listener) {
        super(lifecycleOwner, listener);
    }

    @Override
    public final boolean isSatisfied() {
        return true;
    }
}
