/*
 * Handles the end of a speed test on the main screen: it restores the test button and label,
 * redraws the VPN state and may reconnect the VPN after a test run through it. The result, a
 * dialog on success or a toast on failure, is shown only while the service state still equals the
 * one captured when the test started.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gofetch.MainActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

public final class SpeedTestResultHandler implements SpeedTestCallback {

    public final MainActivity activity;
    public final boolean viaVpn;
    /**
     * The VPN state at the moment the test began, compared with the current state to decide
     * whether the result is still meaningful.
     */
    public final VpnState expectedState;

    public SpeedTestResultHandler(MainActivity activity, boolean viaVpn, VpnState expectedState) {
        this.activity = activity;
        this.viaVpn = viaVpn;
        this.expectedState = expectedState;
    }

    @Override
    public final Object invoke(Object success, Object ping, Object speed) {
        // The arguments arrive untyped and are cast to Boolean success, Long ping in milliseconds
        // and Double speed.
        boolean succeeded = (Boolean) success;
        Long pingMs = (Long) ping;
        Double speedValue = (Double) speed;
        activity.initialized = false;
        View btnSpeedTest = activity.speedTestButton;
        // The button's enabled state follows the service state at callback time, not the state at
        // the start of the test.
        btnSpeedTest.setEnabled(MainActivity.isSpeedTestEnabled(GoFetchVpnService.state));
        TextView label = activity.speedTestLabel;
        label.setText(activity.getString(R.string.btn_speed_test));
        activity.speedTestLabel.setTextColor(Color.parseColor("#E4E7F5"));
        activity.renderVpnState(GoFetchVpnService.state);
        // После теста через VPN соединение переподключается, если это разрешено.
        if (viaVpn && GoFetchVpnService.state instanceof ConnectedState && MainActivity.reconnectAfterSpeedTest) {
            // Set before reconnectVpn so that the flag is already in place when the reconnect
            // starts.
            GoFetchVpnService.skipNextPing = true;
            activity.reconnectVpn();
        }
        // Результат показывается, только если состояние VPN не сменилось за время теста.
        if (GoFetchVpnService.state.equals(expectedState)) {
            if (succeeded) {
                AvatarHelpers.onQuestAction(activity, QuestKind.SPEED_TEST);
                activity.onSpeedTestCompleted();
                // A dialog is not shown on an activity that is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppDialog dialog = new AppDialog(activity);
                    View view = activity.getLayoutInflater().inflate(R.layout.dialog_speed_test_result, null);
                    dialog.setContentView(view);
                    ((TextView) view.findViewById(R.id.tvSpeedTestConnectionType))
                            .setText(activity.getString(viaVpn ? R.string.speed_test_via_vpn : R.string.speed_test_direct));
                    ((TextView) view.findViewById(R.id.tvSpeedTestSpeedValue))
                            .setText(activity.getString(R.string.speed_test_speed_value, speedValue));
                    ((TextView) view.findViewById(R.id.tvSpeedTestPingValue))
                            .setText(activity.getString(R.string.speed_test_ping_value, pingMs));
                    ((ImageButton) view.findViewById(R.id.btnCloseSpeedTestDialog)).setOnClickListener(new DialogDismissListener(dialog, 8));
                    // The dialog is registered with the activity before it is shown.
                    MainActivity.trackDialog(activity, dialog);
                    dialog.show();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.err_speed_test_failed), Toast.LENGTH_SHORT).show();
            }
        }
        // The callback returns UnitValue.INSTANCE as its result value.
        return UnitValue.INSTANCE;
    }
}
