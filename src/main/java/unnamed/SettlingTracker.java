package unnamed;

import android.view.View;

/**
 * Keeps a bottom sheet's settle animation going, one frame at a time, until it reaches targetState
 * (TaskRunner type 1 is the frame step).
 */
public final class SettlingTracker {
    public final Object behavior;
    public final View view;
    public int targetState;
    public boolean settlingPosted;
    private final TaskRunner step = new TaskRunner(1, this);

    public SettlingTracker(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void continueSettlingTo(int state) {
        targetState = state;
        // Only one frame step is pending at a time; later calls just move targetState.
        if (!settlingPosted) {
            view.postOnAnimation(step);
            // Only the frame step can clear this; if it never does, no further step is posted.
            settlingPosted = true;
        }
    }
}
