/*
 * Builds a new BackCallbackAdapter, bound to this factory and the given handler, on every callback
 * request.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory extends BackCallbackFactoryBase {
    @Override // unnamed.BackCallbackFactoryBase
    public final OnBackInvokedCallback createCallback(BackEventHandler handler) {
        return new BackCallbackAdapter(this, handler);
    }
}
