/*
 * Clears an activity's dialog references when a dialog closes, choosing which fields by kind.
 */
package unnamed;

import android.content.DialogInterface;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

public final class SubscriptionDismissListener
        implements DialogInterface.OnDismissListener {
    // 0: clears the secondary dialog, otherwise the primary dialog and its data
    public final int kind;
    public final SubscriptionDetailsActivity activity;

    public SubscriptionDismissListener(SubscriptionDetailsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                // Dropping the reference keeps the activity from holding a dismissed dialog.
                activity.addDeviceDialog = null;
                return;
            default:
                // The sheet dialog and its pending device action are cleared together, so neither
                // outlives the other.
                activity.sheetDialog = null;
                activity.deviceAction = null;
                return;
        }
    }
}
