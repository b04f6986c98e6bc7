/*
 * Supplier bound to a Context that, on every get(), calls one of four static px1 methods selected
 * by kind.
 */
package unnamed;

import android.content.Context;

import yads.kz4;
import yads.px1;

public final class ContextSupplier implements kz4 {
    public final int kind;
    public final Context context;

    public ContextSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // yads.kz4
    public final Object get() {
        // Kind 0 uses a, 1 uses b, 2 uses c, and any other value uses d. Nothing is cached, so
        // every get repeats the px1 call.
        switch (this.kind) {
            case 0:
                return px1.a(this.context);
            case 1:
                return px1.b(this.context);
            case 2:
                return px1.c(this.context);
            default:
                return px1.d(this.context);
        }
    }
}
