/*
 * Handles a dialog button press by casting the stored activity and item according to variant: a
 * chosen avatar, a routing mode, or a device to remove from a subscription. The pressed button
 * index is ignored, so every button does the same thing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.example.gofetch.RoutingModeActivity;
import com.example.gofetch.avatars.AvatarSelectActivity;
import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object item;
    public final BaseActivity activity;
    public final int variant;

    public DialogClickListener(BaseActivity activity, Object item, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (variant) {
            case 0:
                Context avatarSelectActivity = (AvatarSelectActivity) activity;
                AvatarCatalogItem avatarItem = (AvatarCatalogItem) item;
                Context applicationContext = avatarSelectActivity.getApplicationContext();
                // The avatar switch runs on a new background thread and is given the application
                // context, not the activity.
                new Thread(new SwitchRunnable(applicationContext, avatarItem, avatarSelectActivity, 2)).start();
                return;
            case 1:
                RoutingModeActivity routingModeActivity = (RoutingModeActivity) activity;
                SelectionMode selectionMode = (SelectionMode) item;
                routingModeActivity.saveRoutingMode(selectionMode);
                return;
            default:
                SubscriptionDetailsActivity subscriptionDetailsActivity = (SubscriptionDetailsActivity) activity;
                DeviceEntry deviceEntry = (DeviceEntry) item;
                // While a device request is loading, the press does nothing. Otherwise the loading
                // flag is set before the remove request starts.
                if (!subscriptionDetailsActivity.devicesLoading) {
                    subscriptionDetailsActivity.setDevicesLoading(true);
                    String subscriptionId = subscriptionDetailsActivity.subscriptionId;
                    if (subscriptionId != null) {
                        AvatarHelpers.startConnection("/api/v2/subscription/devices/remove", subscriptionId, deviceEntry.deviceRef, new ApiCallback(subscriptionDetailsActivity, 1), new RemoveDeviceResult(subscriptionDetailsActivity, deviceEntry, 1));
                        return;
                    } else {
                        // A null subscription id raises Kotlin's uninitialized property exception,
                        // so the following throw is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("subscriptionId");
                        throw null;
                    }
                }
                return;
        }
    }
}
