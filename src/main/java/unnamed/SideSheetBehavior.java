package unnamed;

import android.view.View;

/**
 * The side sheet state that LoadAppsTask case 18 reads: viewDragHelper, state (STATE_SETTLING
 * while settling), view the sheet; setStateInternal sets the state once a settle is over.
 */
public final class SideSheetBehavior {
    public static final int STATE_SETTLING = 2;

    public DragHelper viewDragHelper;
    public int state;
    public View view;

    /**
     * Plain assignment: no listeners are told, and the value is not checked.
     */
    public void setStateInternal(int state) {
        this.state = state;
    }
}
