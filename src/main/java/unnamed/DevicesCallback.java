package unnamed;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;
import com.gofetchsecure.app.R;
import com.journeyapps.barcodescanner.ScanIntentResult;

/**
 * Callbacks of the subscription details screen. Kind 1: result of the devices-list request,
 * drawn on the UI thread. Kind 3: QR scan result, put into the open add-device dialog and
 * submitted.
 */
public final class DevicesCallback implements ResultCallback, ActivityResultCallback<ScanIntentResult> {
    /**
     * Kind 1 or 3 picks the role. invoke shows the devices list the same way whatever the kind.
     */
    public final int kind;
    public final SubscriptionDetailsActivity activity;

    public DevicesCallback(int kind, SubscriptionDetailsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object success, Object devicesJson, Object errorCode) {
        // Answers to the devices-list request show their errors on the status line, not in a
        // toast.
        showResult(activity, success, devicesJson, errorCode, false);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Draws a devices-list answer on the UI thread; an error goes to the status line, or to a toast
     * when asToast (a missing subscription closes the screen either way).
     */
    static void showResult(final SubscriptionDetailsActivity activity, Object success, Object devicesJson,
            Object errorCode, final boolean asToast) {
        final boolean ok = Boolean.TRUE.equals(success);
        // These casts run on the caller's thread, so an argument that is not a String throws there
        // and nothing is posted.
        final String body = (String) devicesJson;
        final String code = (String) errorCode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The answer is dropped if the screen has gone meanwhile, and the loading state is
                // then left as it was.
                if (activity.destroyed || activity.isFinishing()) {
                    return;
                }
                activity.setDevicesLoading(false);
                if (ok) {
                    // This device's own ref hash goes along with the body.
                    activity.showDevices(AppContext.parseDevices(body, SubscriptionDetailsActivity.getDeviceRefHash()));
                } else if (activity.handleNotFoundError(code)) {
                    return;
                } else if (asToast) {
                    Toast.makeText(activity, messageFor(code), Toast.LENGTH_SHORT).show();
                } else {
                    activity.setDevicesStatus(activity.getString(messageFor(code)));
                }
            }
        });
    }

    @Override
    public final void onActivityResult(ScanIntentResult result) {
        Dialog dialog = activity.addDeviceDialog;
        // A cancelled scan, or a dialog closed meanwhile, changes nothing.
        if (result == null || result.getContents() == null || dialog == null) {
            return;
        }
        // A QR code that cannot be read gives null. The field then keeps what the user typed, and
        // the submit still runs with a null token and err_device_invalid_qr.
        String token = DeviceIdParser.parseDeviceId(result.getContents());
        EditText input = dialog.findViewById(R.id.etAddDeviceToken);
        if (token != null) {
            input.setText(token);
        }
        SubscriptionDetailsActivity.submitNewDevice(activity,
                dialog.findViewById(R.id.tvAddDeviceError), activity.addDeviceDialog, input,
                dialog.findViewById(R.id.btnAddDeviceCancel),
                dialog.findViewById(R.id.btnAddDeviceConfirm),
                dialog.findViewById(R.id.btnAddDevicePaste),
                dialog.findViewById(R.id.btnAddDeviceScan),
                token, R.string.err_device_invalid_qr);
    }

    /** Text for a failed devices request; unknown or missing codes give the generic failure. */
    public static int messageFor(String errorCode) {
        // This code is checked by its literal value before the enum lookup.
        if ("ERR_NO_TOKEN_YET".equals(errorCode)) {
            return R.string.err_support_no_token;
        }
        if (errorCode != null) {
            // The first enum value whose code matches wins. A code that matches none falls through
            // to the generic text.
            for (ApiErrorCode code : ApiErrorCode.values()) {
                if (!errorCode.equals(code.getCode())) {
                    continue;
                }
                switch (code) {
                    case SUPPORT_INVALID_TOKEN:
                        return R.string.err_support_invalid_token;
                    case DEVICE_ALREADY_ADDED:
                        return R.string.err_device_already_added;
                    case DEVICE_LIMIT_EXCEEDED:
                        return R.string.err_device_limit_exceeded;
                    case PERMISSION_DENIED:
                        return R.string.err_device_permission_denied;
                    case SUBSCRIPTION_EXPIRED:
                        return R.string.err_device_sub_expired;
                    case TRAFFIC_LIMIT_REACHED:
                        return R.string.err_device_traffic_limit;
                    case DEVICE_NOT_FOUND:
                        return R.string.err_device_not_found;
                    case CANNOT_REMOVE_OWNER:
                        return R.string.err_device_cannot_remove_owner;
                    case SHARING_NOT_ALLOWED:
                        return R.string.err_device_sharing_not_allowed;
                    case TOO_MANY_REQUESTS:
                        return R.string.err_support_rate_limited_server;
                    // A known code that has no entry here also gets the generic text.
                    default:
                        return R.string.err_device_operation_failed;
                }
            }
        }
        // Reached for a null code or one that matches no enum value.
        return R.string.err_device_operation_failed;
    }
}
