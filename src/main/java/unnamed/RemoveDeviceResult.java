package unnamed;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

/**
 * Result of the remove-device request (kind 1): the returned list is drawn, or the error is shown
 * as a toast (a missing subscription closes the screen).
 */
public final class RemoveDeviceResult implements ResultCallback {
    public final SubscriptionDetailsActivity activity;
    public final DeviceEntry device;
    public final int kind;

    public RemoveDeviceResult(SubscriptionDetailsActivity activity, DeviceEntry device, int kind) {
        this.activity = activity;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object success, Object devicesJson, Object errorCode) {
        // All three results pass on unchanged; showResult draws the list or shows the error.
        DevicesCallback.showResult(activity, success, devicesJson, errorCode, true);
        // Function3 must return a value, so this returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
