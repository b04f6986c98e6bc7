/*
 * Routes every button click on MainActivity by a fixed action code. Codes 1–4, 6 and 7 open a
 * screen. Code 0 switches to the limited subscription mode, code 5 toggles the VPN and code 8
 * refreshes servers with a cooldown. Any other code starts a speed test. Preferences go through
 * LogFormatter.getEditor under "VPN_SETTINGS". Commands reach GoFetchVpnService as Intents with
 * actions "CHANGE_SERVER", "STOP" or "START". The listener reads, and sometimes writes, the static
 * GoFetchVpnService.state, which the activity also renders.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.VpnService;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gofetch.MainActivity;
import com.example.gofetch.RoutingModeActivity;
import com.example.gofetch.avatars.AvatarSelectActivity;
import com.example.gofetch.purchase.PurchaseSubscriptionActivity;
import com.example.gofetch.quest.QuestActivity;
import com.example.gofetch.settings.SettingsActivity;
import com.example.gofetch.support.SupportActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import androidx.core.content.ContextCompat;

import com.gofetchsecure.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Chosen when the listener is attached: 0–8 pick the cases below, and any other value falls to
     * the speed-test branch.
     */
    public final int action;
    public final MainActivity activity;

    public MainClickListener(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                SubscriptionMode mode = SubscriptionMode.LIMITED;
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the service started next already sees the new mode.
                SharedPreferences.Editor editor = LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS");
                editor.putString("CLIENT_SUBSCRIPTION_MODE", mode.getKey()).apply();

                Intent intent = new Intent(activity, GoFetchVpnService.class);
                intent.setAction("CHANGE_SERVER");
                activity.startService(intent);

                // This runs after the service request only to refresh the activity's own display
                // of subscriptions and banner.
                activity.refreshSubscriptions();
                activity.updateSubscriptionBanner();
                break;
            case 1:
                activity.startActivity(new Intent(activity, SupportActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, PurchaseSubscriptionActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, AvatarSelectActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, RoutingModeActivity.class));
                break;
            case 5:
                // The toggle depends on the service's current state; a state outside both lists
                // below, such as connecting, makes the click do nothing.
                VpnState vpnState = GoFetchVpnService.state;
                if ((vpnState instanceof ConnectedState) || (vpnState instanceof PendingState) || (vpnState instanceof ExpiredState)) {
                    Intent stopIntent = new Intent(activity, GoFetchVpnService.class);
                    stopIntent.setAction("STOP");
                    activity.startService(stopIntent);
                } else if ((vpnState instanceof DisconnectedState) || (vpnState instanceof ErrorState)) {
                    String activeServerId = VpnDataManager.getActiveServerId();
                    String maintenanceServerId = null;
                    // The maintenance dialog is shown only when the active server id is non-empty,
                    // carries a maintenance mark, and still has server JSON; otherwise connection
                    // goes ahead.
                    if (activeServerId != null && activeServerId.length() != 0 && QuestManager.instance.hasMaintenanceMark(activeServerId) && VpnDataManager.findServerJson(activeServerId) != null) {
                        maintenanceServerId = activeServerId;
                    }
                    if (maintenanceServerId != null) {
                        activity.showMaintenanceDialog(maintenanceServerId);
                    } else {
                        // prepare returns a consent Intent when the user has not yet allowed this
                        // app to run a VPN, and null once consent exists.
                        Intent consentIntent = VpnService.prepare(activity);
                        if (consentIntent != null) {
                            // The activity's launcher shows the system consent screen; the
                            // connection is not started here in that case.
                            activity.activityResultLauncher.launch(consentIntent);
                        } else {
                            // Setting the state to connecting before the service starts lets the
                            // UI change at once, and keeps another click in that window from
                            // matching either branch above.
                            GoFetchVpnService.state = ConnectingState.INSTANCE;
                            activity.renderVpnState(GoFetchVpnService.state);
                            Intent startIntent = new Intent(activity, GoFetchVpnService.class);
                            startIntent.setAction("START");

                            // The service is started in the foreground because it is expected to
                            // keep running while the VPN is up.
                            ContextCompat.startForegroundService(activity, startIntent);
                        }
                    }
                }
                break;
            case 6:
                activity.startActivity(new Intent(activity, QuestActivity.class));
                break;
            case 7:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case 8:
                long remainingMs = AppContext.getRefreshWaitMs();
                // A positive remaining wait means the cooldown is still running; the toast shows
                // that wait and nothing else happens.
                if (remainingMs > 0) {
                    Toast.makeText(activity, activity.getString(R.string.servers_refresh_wait_format, AppContext.formatWait(remainingMs)), Toast.LENGTH_SHORT).show();
                    break;
                } else {

                    SharedPreferences.Editor refreshEditor = LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS");
                    // The current click time is saved before the button is updated, so the new
                    // cooldown is already stored when updateChangeServerButton runs.
                    refreshEditor.putLong("SERVERS_REFRESH_LAST_CLICK_MS", System.currentTimeMillis()).apply();

                    activity.updateChangeServerButton();
                    // The refresh also counts toward the REFRESH_SERVERS quest.
                    AvatarHelpers.onQuestAction(activity, QuestKind.REFRESH_SERVERS);

                    Intent changeServerIntent = new Intent(activity, GoFetchVpnService.class);
                    changeServerIntent.setAction("CHANGE_SERVER");
                    activity.startService(changeServerIntent);
                    break;
                }
            default:
                VpnState currentState = GoFetchVpnService.state;

                // The flag on the activity is set before the test starts, so repeated clicks while
                // a test is in progress are ignored; this listener never resets it.
                if (MainActivity.isSpeedTestEnabled(currentState) && !activity.initialized) {
                    activity.initialized = true;

                    View speedTestButton = activity.speedTestButton;
                    if (speedTestButton == null) {
                        // The speed-test views are lateinit properties; an unset one throws
                        // UninitializedPropertyAccessException with the property's name, and the
                        // throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("btnSpeedTest");
                        throw null;
                    }
                    speedTestButton.setEnabled(false);
                    TextView speedTestLabel = activity.speedTestLabel;
                    if (speedTestLabel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvSpeedTestButtonLabel");
                        throw null;
                    }
                    speedTestLabel.setText(activity.getString(R.string.btn_speed_test_measuring));
                    TextView speedTestLabel2 = activity.speedTestLabel;
                    if (speedTestLabel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvSpeedTestButtonLabel");
                        throw null;
                    }
                    speedTestLabel2.setTextColor(Color.parseColor("#2196F3"));
                    // Whether the VPN is up decides two things: fast ping is stopped so it does
                    // not compete with the test, and the test goes through the tunnel instead of
                    // directly.
                    boolean connected = currentState instanceof ConnectedState;

                    if (connected) {
                        activity.stopFastPing();
                    }

                    TextView conciseStatusText = activity.conciseStatusText;
                    if (conciseStatusText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConciseStatus");
                        throw null;
                    }
                    conciseStatusText.setText(activity.getString(R.string.status_measuring_speed));
                    SpeedCheckReference testFunction;
                    // Both references target MainThreadPoster and differ only in the method name,
                    // signature and last flag, which pick the VPN or the direct check.
                    if (connected) {
                        testFunction = new SpeedCheckReference(1, MainThreadPoster.INSTANCE, MainThreadPoster.class, "checkSpeedAndPingThroughVpn", "checkSpeedAndPingThroughVpn(Lkotlin/jvm/functions/Function3;)V", 0, 0);
                    } else {
                        testFunction = new SpeedCheckReference(1, MainThreadPoster.INSTANCE, MainThreadPoster.class, "checkSpeedAndPingDirect", "checkSpeedAndPingDirect(Lkotlin/jvm/functions/Function3;)V", 0, 1);
                    }
                    // The result handler gets the activity, the connected flag and the state
                    // captured at click time, so a state change during the test does not alter
                    // which path it reports for.
                    testFunction.invoke(new SpeedTestResultHandler(activity, connected, currentState));
                }
                break;
        }
    }
}
