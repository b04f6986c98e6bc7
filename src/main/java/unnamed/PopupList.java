package unnamed;

import android.view.View;

/**
 * A popup shown once its anchor is attached to a window (TaskRunner type 9).
 */
public interface PopupList {
    /**
     * show() must wait until this view is attached to a window.
     */
    View getAnchorView();

    void show();
}
