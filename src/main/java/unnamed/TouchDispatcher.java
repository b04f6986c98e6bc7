/*
 * Touch listener that forwards each event with its view to a handler chosen by kind. Kind 0 casts
 * target to BiFunction and any other kind casts it to ArrayList; the returned boolean tells the
 * view whether the event was consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return yads.ah1.a((BiFunction) target, v, event);
            default:
                return yads.lr0.a((ArrayList) target, v, event);
        }
    }
}
