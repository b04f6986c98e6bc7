/*
 * Forwards each call, with the stored binder and all five arguments unchanged, to one of two
 * static hr1 methods: a for variant 0 and b for any other variant. The result is returned as is.
 */
package unnamed;

import android.view.View;

import yads.bq0;
import yads.hq0;
import yads.hr1;
import yads.wz1;
import yads.yh1;

public final class ViewCallbackAdapter implements ViewCallback {
    public final int variant;
    public final hr1 binder;

    public ViewCallbackAdapter(hr1 binder, int variant) {
        this.variant = variant;
        this.binder = binder;
    }

    @Override
    public final BindResult call(bq0 viewHost, wz1 accumulator, View view, hq0 viewSlot, yh1 viewEvent) {
        switch (this.variant) {
            case 0:
                return hr1.a(this.binder, viewHost, accumulator, view, viewSlot, viewEvent);
            default:
                return hr1.b(this.binder, viewHost, accumulator, view, viewSlot, viewEvent);
        }
    }
}
