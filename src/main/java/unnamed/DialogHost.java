package unnamed;

import android.content.DialogInterface;

/**
 * A dialog holder whose dismiss is reported to its listener (TaskRunner type 3).
 */
public interface DialogHost {
    /**
     * The listener to tell when getDialog() is dismissed.
     */
    DialogInterface.OnDismissListener getDismissListener();

    DialogInterface getDialog();
}
