/*
 * Wraps a call into bm1 as a Function1: four objects are captured at construction, the invoked
 * value is appended, and index picks among three static bm1 methods.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import yads.bm1;

public final class DelegatingFunction implements Function1 {
    public final bm1 owner;
    public final yads.hb1 source;
    public final yads.yt context;
    public final yads.wl1 extra;
    public final int index;

    public DelegatingFunction(bm1 owner, yads.hb1 source, yads.yt context, yads.wl1 extra, int index) {
        this.index = index;
        this.owner = owner;
        this.source = source;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 0 needs a String value and fails with ClassCastException otherwise; index 1 calls
        // bm1.b; any other index calls the Object overload of bm1.a.
        switch (index) {
            case 0:
                return bm1.a(owner, source, context, extra, (String) value);
            case 1:
                return bm1.b(owner, source, context, extra, value);
            default:
                return bm1.a(owner, source, context, extra, value);
        }
    }
}
