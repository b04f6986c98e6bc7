package unnamed;

import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import yads.v51;
import yads.wj2;
import yads.y51;
import yads.y61;

/**
 * Sends the argument to the v51.a overload chosen by type; the argument must fit that overload's
 * parameter type, or the cast fails.
 */
public final class DelegatingMapper implements Function1 {
    public final int type;
    public final y51 source;

    public DelegatingMapper(y51 y51Var, int i) {
        this.type = i;
        this.source = y51Var;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        y51 y51Var = this.source;
        switch (i) {
            case 0:
                return v51.a(y51Var, (y61) obj);
            case 1:
                return v51.a(y51Var, (Drawable) obj);
            default:
                return v51.a(y51Var, (wj2) obj);
        }
    }
}
