package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** What an alert dialog shows, filled in by the caller before DialogBuilder.create(). */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    /**
     * Only the context is fixed; the caller sets the other fields and may leave any of them null.
     */
    public AlertParams(Context context) {
        this.context = context;
    }
}
