/*
 * One layout listener class serves four kinds of popup, chosen by kind, and target is cast to the
 * matching type. Kind 0 shows a spinner's dropdown when its internal popup is not already showing,
 * then unregisters itself, so it runs once. Kinds 1, 2 and the default re-show a popup on each
 * layout pass while its anchor or owner view is still visible, and dismiss it otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                PopupSpinner spinner = (PopupSpinner) target;
                if (!spinner.getInternalPopup().isShowing()) {
                    spinner.dropdown.show(SpinnerTextCompat.textDirection(spinner), SpinnerTextCompat.textAlignment(spinner));
                }
                ViewTreeObserver observer = spinner.getViewTreeObserver();
                if (observer != null) {
                    LayoutListenerRemover.removeLayoutListener(observer, this);
                }
                return;
            }
            case 1: {
                DropdownPopup popup = (DropdownPopup) target;
                View owner = popup.ownerView;
                WeakHashMap views = ViewCompatRegistry.views;
                // The popup is kept only while the owner is attached and some of it is visible on
                // screen. The visible rect is written into popup.visibleRect.
                if (owner.isAttachedToWindow() && owner.getGlobalVisibleRect(popup.visibleRect)) {
                    popup.updateContentWidth();
                    popup.show();
                } else {
                    popup.dismiss();
                }
                return;
            }
            case 2: {
                NestedMenuPopup menuPopup = (NestedMenuPopup) target;
                ArrayList openMenus = menuPopup.openMenus;
                if (menuPopup.isShowing() && openMenus.size() > 0) {
                    // Only the first open menu's window is checked for modality. A modal first
                    // window leaves every menu as it is.
                    if (!((OpenMenu) openMenus.get(0)).window.isModal()) {
                        View anchor = menuPopup.anchorView;
                        if (anchor != null && anchor.isShown()) {
                            int size = openMenus.size();
                            for (int i = 0; i < size; i++) {
                                ((OpenMenu) openMenus.get(i)).window.show();
                            }
                        } else {
                            menuPopup.dismiss();
                        }
                    }
                }
                return;
            }
            // Any kind other than 0, 1 or 2 is treated as a SingleMenuPopup.
            default: {
                SingleMenuPopup menuPopup = (SingleMenuPopup) target;
                MenuListWindow popupWindow = menuPopup.popupWindow;
                if (menuPopup.isShowing() && !popupWindow.isModal()) {
                    View anchor = menuPopup.anchorView;
                    if (anchor != null && anchor.isShown()) {
                        popupWindow.show();
                    } else {
                        menuPopup.dismiss();
                    }
                }
                return;
            }
        }
    }

}
