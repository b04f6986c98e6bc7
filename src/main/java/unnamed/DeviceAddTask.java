/*
 * Applies the outcome of an add-device call on the UI. On success it closes the add dialog, shows
 * the parsed device list and a toast, and the first time only shows a rename hint dialog. On
 * failure, a subscription-not-found code closes the dialog and is passed to the activity. Any
 * other failure keeps the dialog open, re-enables its controls and shows a mapped error text. All
 * inputs come in through the constructor, and the views passed in belong to the add dialog.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;
import com.gofetchsecure.app.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies the result of an add-device request to the subscription details screen.
 */
public final class DeviceAddTask implements Runnable {
    public final SubscriptionDetailsActivity activity;
    public final boolean success;
    public final String devicesJson;
    /**
     * The dialog the device was entered in. It is dismissed on success and on not-found, and left
     * open for the other errors.
     */
    public final AppDialog addDialog;
    /**
     * A raw server error code. Null leads to the generic failure text.
     */
    public final String errorCode;
    /**
     * This view and the four buttons below it are re-enabled together when a retryable error comes
     * back.
     */
    public final EditText input;
    public final Button cancelButton;
    public final Button confirmButton;
    public final Button pasteButton;
    public final Button scanButton;
    /**
     * Receives the mapped error text while the dialog stays open.
     */
    public final TextView errorView;

    public DeviceAddTask(SubscriptionDetailsActivity activity, boolean success, String devicesJson, AppDialog addDialog, String errorCode, EditText input, Button cancelButton, Button confirmButton, Button pasteButton, Button scanButton, TextView errorView) {
        this.activity = activity;
        this.success = success;
        this.devicesJson = devicesJson;
        this.addDialog = addDialog;
        this.errorCode = errorCode;
        this.input = input;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.pasteButton = pasteButton;
        this.scanButton = scanButton;
        this.errorView = errorView;
    }

    @Override
    public final void run() {
        // Does nothing once the activity is finishing or destroyed, because its views and dialogs
        // can no longer be used.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Loading is cleared before branching, so every outcome past the check above ends the
        // loading state.
        activity.setDevicesLoading(false);
        // Success needs both success and a non-null devicesJson; anything else takes the error
        // path.
        if (!success || devicesJson == null) {
            String notFoundCode = ApiErrorCode.SUBSCRIPTION_NOT_FOUND.getCode();
            // Not-found is handed to the activity. Every other failure is shown inside the dialog.
            if (!Intrinsics.areEqual(errorCode, notFoundCode)) {
                // Passing false re-enables the input and buttons so the user can try again.
                SubscriptionDetailsActivity.setAddDialogInProgress(addDialog, input, cancelButton, confirmButton, pasteButton, scanButton, false);

                // This generic text is kept for a null code, a code that does not parse, and any
                // parsed code without a case below.
                int textRes = R.string.err_device_operation_failed;
                if (errorCode != null) {
                    ApiErrorCode.Companion.getClass();
                    ApiErrorCode code = ApiErrorParser.parse(errorCode);
                    if (code != null) {
                        switch (code) {
                            case SUPPORT_INVALID_TOKEN:
                                textRes = R.string.err_support_invalid_token;
                                break;
                            case DEVICE_ALREADY_ADDED:
                                textRes = R.string.err_device_already_added;
                                break;
                            case DEVICE_LIMIT_EXCEEDED:
                                textRes = R.string.err_device_limit_exceeded;
                                break;
                            case PERMISSION_DENIED:
                                textRes = R.string.err_device_permission_denied;
                                break;
                            case SUBSCRIPTION_EXPIRED:
                                textRes = R.string.err_device_sub_expired;
                                break;
                            case TRAFFIC_LIMIT_REACHED:
                                textRes = R.string.err_device_traffic_limit;
                                break;
                            case DEVICE_NOT_FOUND:
                                textRes = R.string.err_device_not_found;
                                break;
                            case CANNOT_REMOVE_OWNER:
                                textRes = R.string.err_device_cannot_remove_owner;
                                break;
                            case SHARING_NOT_ALLOWED:
                                textRes = R.string.err_device_sharing_not_allowed;
                                break;
                            case TOO_MANY_REQUESTS:
                                textRes = R.string.err_support_rate_limited_server;
                                break;
                        }
                    }
                }
                SubscriptionDetailsActivity.showTextResource(errorView, textRes);
            } else {
                // The dialog is closed before the activity handles the not-found code.
                addDialog.dismiss();
                activity.handleNotFoundError(errorCode);
            }
        } else {
            addDialog.dismiss();
            activity.showDevices(AppContext.parseDevices(devicesJson, SubscriptionDetailsActivity.getDeviceRefHash()));
            Toast.makeText(activity, R.string.devices_added_toast, Toast.LENGTH_SHORT).show();
            // Checked again after the list and toast are shown, because the hint dialog below
            // needs a live activity.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The hint appears once. The flag is read here and set before the hint dialog is
            // built, so every later success returns at this point.
            if (AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getBoolean("DEVICE_RENAME_HINT_SHOWN", false)) {
                return;
            }
            Context appContext = AppContext.get();
            SharedPreferences prefs = appContext.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("DEVICE_RENAME_HINT_SHOWN", true);
            editor.apply();

            AppDialog dialog = new AppDialog(activity);
            View content = activity.getLayoutInflater().inflate(R.layout.dialog_device_rename_hint, null);
            dialog.setContentView(content);

            ImageButton btnClose = content.findViewById(R.id.btnCloseRenameHint);
            btnClose.setOnClickListener(new DialogDismissListener(dialog, 15));
            activity.addDeviceDialog = dialog;

            dialog.setOnDismissListener(new SubscriptionDismissListener(activity, 0));
            dialog.show();
        }
    }
}
