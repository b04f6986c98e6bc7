package unnamed;

import android.view.View;

/**
 * The side sheet state that LoadAppsTask case 18 reads: i the drag helper, h the sheet state
 * (2 = settling), view the sheet; w sets the state once a settle is over.
 */
public final class SideSheetBehavior {
    public static final int STATE_SETTLING = 2;

    public DragHelper i;
    public int h;
    public View view;

    public void w(int state) {
        h = state;
    }
}
