package com.example.gofetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.gofetch.routing.AppSelectActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConnectedState;
import unnamed.DisconnectedState;

@RunWith(RobolectricTestRunner.class)
public class RoutingModeActivityTest {
    private GatewayServer gw;

    @Before
    public void setUp() throws Exception {
        gw = GatewayServer.start();
    }

    @After
    public void tearDown() {
        // The VPN state is static and the test sets it to connected, so it is reset here or it
        // would carry into later tests in the same process.
        GoFetchVpnService.state = DisconnectedState.INSTANCE;
        gw.stop();
    }

    @Test
    public void wideModeAsksFirstAndEmptyListFallsBackToAllWithRestart() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the screen reads these values when it is built. The
        // forced-routing flag is what makes a wide mode ask before switching.
        prefs.edit().putString("ROUTING_MODE", "SELECTED_ONLY")
                .putStringSet("ROUTING_INCLUDE_APPS", Collections.singleton("org.example.chat"))
                .putBoolean("FORCED_ROUTING_FLAG", true).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnAppRouting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutingModeActivity.class.getName(), open.getComponent().getClassName());
        RoutingModeActivity screen = Robolectric.buildActivity(RoutingModeActivity.class, open).setup().get();

        assertEquals("Only selected apps", ((TextView) screen.findViewById(R.id.tvCurrentModeName)).getText().toString());
        assertEquals("Only these apps are routed through the VPN: org.example.chat",
                ((TextView) screen.findViewById(R.id.tvRoutingModeExplanation)).getText().toString());

        // A wide mode with the forced-routing flag asks first; nothing is stored before "Proceed".
        screen.findViewById(R.id.segmentModeAllExcept).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("SELECTED_ONLY", prefs.getString("ROUTING_MODE", null));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after "Proceed" before the stored mode and the started activity are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("ALL_EXCEPT", prefs.getString("ROUTING_MODE", null));
        Intent select = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("ALL_EXCEPT", select.getStringExtra("EXTRA_ROUTING_MODE"));

        // Back with an empty exclude list: ALL with a toast, and the live connection restarts.
        GoFetchVpnService.state = ConnectedState.INSTANCE;
        // The state is set to connected just before this, so leaving with an empty list also
        // restarts the connection.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("ALL", prefs.getString("ROUTING_MODE", null));
        assertEquals("No apps were selected, so routing was switched back to all apps.", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(screen).getNextStartedService();
        // Other services may start first; they are skipped until the one with the RESTART_VPN
        // action. If none has it, restart ends up null and the next line fails.
        while (restart != null && !"RESTART_VPN".equals(restart.getAction())) {
            restart = shadowOf(screen).getNextStartedService();
        }
        assertEquals(GoFetchVpnService.class.getName(), restart.getComponent().getClassName());
        // Going back also closes the routing screen.
        assertTrue(screen.isFinishing());
    }
}
