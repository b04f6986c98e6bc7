package unnamed;

import android.widget.Toast;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

/**
 * Result of the remove-device request (kind 1): the returned list is drawn, or the error is shown
 * as a toast (a missing subscription closes the screen).
 */
public final class RemoveDeviceFailure implements ResultCallback {
    public final SubscriptionDetailsActivity activity;
    public final DeviceEntry device;
    public final int kind;

    public RemoveDeviceFailure(SubscriptionDetailsActivity activity, DeviceEntry device, int kind) {
        this.activity = activity;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object success, Object devicesJson, Object errorCode) {
        final boolean ok = Boolean.TRUE.equals(success);
        final String body = (String) devicesJson;
        final String code = (String) errorCode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.destroyed || activity.isFinishing()) {
                    return;
                }
                activity.setDevicesLoading(false);
                if (ok) {
                    activity.showDevices(AppContext.withDevice(body, SubscriptionDetailsActivity.getDeviceRefHash()));
                } else if (!activity.handleNotFoundError(code)) {
                    Toast.makeText(activity, DevicesCallback.messageFor(code), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return kotlin.Unit.INSTANCE;
    }
}
