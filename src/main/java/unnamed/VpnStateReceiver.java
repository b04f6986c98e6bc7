package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

/**
 * VPN_STATE_CHANGED receiver of the subscription details screen (kind 4): the devices list is
 * reloaded, since requests go through the tunnel when it is up; skipped while the add dialog is open.
 */
public final class VpnStateReceiver extends BroadcastReceiver {
    public final int kind;
    public final SubscriptionDetailsActivity activity;

    public VpnStateReceiver(int kind, SubscriptionDetailsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // While the add device dialog is open, the reload is skipped rather than deferred; a later
        // state change reloads.
        if (activity.addDeviceDialog == null) {
            activity.loadDevices();
        }
    }
}
