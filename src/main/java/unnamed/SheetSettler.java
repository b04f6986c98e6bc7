package unnamed;

import android.view.View;

/** Keeps a side sheet's settle animation going, one frame at a time, until it reaches targetState. */
public final class SheetSettler {
    public final SideSheetBehavior behaviorRef;
    public int targetState;
    public boolean posted;
    private final LoadAppsTask step = new LoadAppsTask(18, this);

    public SheetSettler(SideSheetBehavior behavior) {
        this.behaviorRef = behavior;
    }

    public void settleTo(int state) {
        View view = behaviorRef.view;
        // Without a sheet view nothing is posted and targetState keeps its old value.
        if (view == null) {
            return;
        }
        targetState = state;
        // Only one frame step is pending at a time; later calls just update targetState.
        if (!posted) {
            view.postOnAnimation(step);
            posted = true;
        }
    }
}
