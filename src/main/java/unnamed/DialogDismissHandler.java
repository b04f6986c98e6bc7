package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.example.gofetch.MainActivity;

/**
 * Dismiss listener of every tracked main-screen dialog: forgets the dialog, runs the prompt's own
 * clean-up if any, then lets the next pending dialog come up.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final TrafficPromptState promptState;

    public DialogDismissHandler(MainActivity activity, Dialog dialog, TrafficPromptState promptState) {
        this.activity = activity;
        this.dialog = dialog;
        this.promptState = promptState;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This dialog is removed before the next one is posted, so openDialogs no longer counts
        // it.
        activity.openDialogs.remove(dialog);
        if (promptState != null) {
            promptState.run();
        }
        // While the activity is finishing or destroyed, no next dialog is queued, but the prompt
        // clean-up above still runs.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Posting it makes the next dialog come up after this dismiss has finished.
            activity.deferredHandler.post(new MainActivityRunnable(2, activity));
        }
    }
}
