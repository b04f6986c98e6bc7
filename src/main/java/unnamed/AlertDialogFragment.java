/*
 * Supplies the dialog for this DialogFragment. A dialog already stored in the dialog field is
 * returned unchanged. Otherwise an empty AlertDialog is built once from the host activity and
 * cached. Cancel events go to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {
    public Dialog dialog;

    public DialogInterface.OnCancelListener cancelListener;

    public AlertDialog alertDialog;

    public AlertDialogFragment() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // With no listener set, a cancel event is ignored.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The stored dialog takes priority, and in that case setShowsDialog(false) is never
        // called; only the fallback path below turns it off.
        if (this.dialog != null) {
            return this.dialog;
        }
        setShowsDialog(false);
        // The AlertDialog is built on the first call and reused afterwards. The activity is
        // checked through BaseOptions.checkNotNull before the builder uses it.
        if (this.alertDialog == null) {
            Activity activity = getActivity();
            BaseOptions.checkNotNull(activity);
            this.alertDialog = new AlertDialog.Builder(activity).create();
        }
        return this.alertDialog;
    }

    public AlertDialogFragment(int unused) {}
}
