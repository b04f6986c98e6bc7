/*
 * Function1 that hands its argument to an overload of v51.a together with the stored y51 source,
 * picking the overload by type: 0 casts to y61, 1 casts to Drawable, and anything else casts to
 * wj2.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import yads.v51;
import yads.wj2;
import yads.y51;
import yads.y61;

public final class DelegatingMapper implements Function1 {
    public final int type;
    public final y51 source;

    public DelegatingMapper(y51 source, int type) {
        this.type = type;
        this.source = source;
    }

    /**
     * The argument must match the cast for the stored type, or invoke throws ClassCastException.
     */
    @Override
    public final Object invoke(Object value) {
        int type = this.type;
        y51 source = this.source;
        switch (type) {
            case 0:
                return v51.a(source, (y61) value);
            case 1:
                return v51.a(source, (Drawable) value);
            default:
                return v51.a(source, (wj2) value);
        }
    }
}
