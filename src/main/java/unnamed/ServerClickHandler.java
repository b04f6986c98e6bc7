package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.core.content.ContextCompat;

import com.example.gofetch.MainActivity;
import com.example.gofetch.vpn.GoFetchVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * What a server row tap does: the row's server becomes the active one and the service gets
 * START, STOP or SWITCH_SERVER. START asks for VPN consent first when the system needs it.
 */
public final class ServerClickHandler implements Function2<Object, Object, Object> {
    public final int kind;
    public final MainActivity activity;

    public ServerClickHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object serverIdArg, Object actionArg) {
        String serverId = (String) serverIdArg;
        // A null action throws NullPointerException; a non-String argument throws
        // ClassCastException.
        String action = (String) actionArg;
        // STOP returns before the active server is saved, so stopping leaves the saved server
        // unchanged.
        if (action.equals("STOP")) {
            Intent stop = new Intent(activity, GoFetchVpnService.class);
            stop.setAction("STOP");
            activity.startService(stop);
            return Unit.INSTANCE;
        }
        // The new id is stored before the service is told to switch or start.
        AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                .edit().putString("active_server_id", serverId).apply();
        if (action.equals("SWITCH_SERVER")) {
            Intent change = new Intent(activity, GoFetchVpnService.class);
            change.setAction("SWITCH_SERVER");
            activity.startService(change);
            activity.loadServers();
            return Unit.INSTANCE;
        }
        // Any action other than STOP or SWITCH_SERVER is treated as START.
        startVpn(activity);
        activity.loadServers();
        return Unit.INSTANCE;
    }

    /** Starts the tunnel, or asks for consent first (the result comes to ActivityResultHandler). */
    public static void startVpn(MainActivity activity) {
        // prepare returns null once consent is granted; otherwise the consent screen opens and the
        // start waits for its result.
        Intent consent = VpnService.prepare(activity);
        if (consent != null) {
            activity.activityResultLauncher.launch(consent);
            return;
        }
        // Connecting is set and rendered before the service starts, so the screen changes at once.
        GoFetchVpnService.state = ConnectingState.INSTANCE;
        activity.renderVpnState(GoFetchVpnService.state);
        Intent start = new Intent(activity, GoFetchVpnService.class);
        start.setAction("START");
        // ContextCompat falls back to startService on releases without foreground-service starts.
        ContextCompat.startForegroundService(activity, start);
    }
}
