package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/** Moves a dragged view and settles it after release (as customview's ViewDragHelper). */
public final class DragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public final OverScroller scroller;
    public View capturedView;
    public int dragState;

    public DragHelper(Context context) {
        this.scroller = new OverScroller(context);
    }

    /** Moves the captured view one animation step; true while the settle is still running. */
    public boolean settle() {
        // Only the settling state moves the view. Any other state returns false and leaves the
        // scroller alone.
        if (dragState != STATE_SETTLING) {
            return false;
        }
        boolean running = scroller.computeScrollOffset();
        // With no captured view the scroller still advances, so the settle still ends.
        if (capturedView != null) {
            // The offsets are deltas from where the view is now. With left at 40 and scroller x at
            // 55, the view moves 15.
            int dx = scroller.getCurrX() - capturedView.getLeft();
            int dy = scroller.getCurrY() - capturedView.getTop();
            if (dx != 0) {
                capturedView.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                capturedView.offsetTopAndBottom(dy);
            }
        }
        // The last step has already been applied when the state goes idle.
        if (!running) {
            setDragState(STATE_IDLE);
        }
        return running;
    }

    public void setDragState(int state) {
        dragState = state;
    }
}
