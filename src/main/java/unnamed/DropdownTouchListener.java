/*
 * Watches touches on the dropdown's view. A touch down inside the bounds of a showing popup posts
 * the dropdown's resize runnable to run in 250 ms, and a touch up removes it again. Every event
 * returns false, so the touch is never consumed and still reaches other handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class DropdownTouchListener implements View.OnTouchListener {
    public final DropdownHolder dropdown;

    public DropdownTouchListener(DropdownHolder dropdownHolder) {
        this.dropdown = dropdownHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        DropdownHolder dropdownHolder = this.dropdown;
        if (action == MotionEvent.ACTION_DOWN) {
            PopupWindow mPopup = dropdownHolder.mPopup;
            // The bounds are half-open: x is tested from 0 to width minus 1 and y from 0 to height
            // minus 1, using the event's coordinates cast to int.
            if (mPopup != null && mPopup.isShowing() && x >= 0 && x < dropdownHolder.mPopup.getWidth() && y >= 0 && y < dropdownHolder.mPopup.getHeight()) {
                dropdownHolder.mHandler.postDelayed(dropdownHolder.mResizePopupRunnable, 250L);
                return false;
            }
        }
        if (action != MotionEvent.ACTION_UP) {
            return false;
        }
        dropdownHolder.mHandler.removeCallbacks(dropdownHolder.mResizePopupRunnable);
        return false;
    }
}
