/*
 * Shows a dropdown popup again when its list is attached and holds more items than it currently
 * displays, up to the expand limit.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class ShowDropDownRunnable implements Runnable {
    public final DropdownHolder popup;

    public ShowDropDownRunnable(DropdownHolder popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        View listView;
        listView = this.popup.mDropDownList;
        if (listView != null) {
            WeakHashMap weakHashMap = ViewHelper.propertyAnimatorMap;
            // Shows again only if the item count exceeds the child count and the child count is at
            // most mListItemExpandMaximum; the input method mode is set to not needed first.
            if (listView.isAttachedToWindow() && this.popup.mDropDownList.getCount() > this.popup.mDropDownList.getChildCount() && this.popup.mDropDownList.getChildCount() <= this.popup.mListItemExpandMaximum) {
                this.popup.mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                this.popup.show();
            }
        }
    }
}
