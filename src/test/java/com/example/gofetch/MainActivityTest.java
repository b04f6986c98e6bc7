package com.example.gofetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gofetch.quest.QuestActivity;
import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;
import com.example.gofetch.support.SupportActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import java.net.ServerSocket;
import java.time.OffsetDateTime;
import java.util.function.BooleanSupplier;

import miragebridge.Miragebridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.AvatarHelpers;
import unnamed.ConnectedState;
import unnamed.ConnectingState;
import unnamed.ConnectionStatus;
import unnamed.DisconnectedState;
import unnamed.ErrorState;
import unnamed.ExpiredState;
import unnamed.PendingState;
import unnamed.QuestManager;
import unnamed.UpdateSession;
import unnamed.VpnState;

/** What the main screen does, each through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private GatewayServer gw;
    private App app;
    /**
     * Every screen made by start() goes here, so tearDown can take it through destroy. A test that
     * removes a controller must finish that controller's lifecycle itself.
     */
    private final java.util.List<ActivityController<MainActivity>> started = new java.util.ArrayList<>();

    /**
     * Static fields survive from one test to the next, so each one the screen or the service reads
     * is reset here. A new static in those classes needs its own reset line.
     */
    @Before
    public void setUp() throws Exception {
        // Started before any screen and stopped last in tearDown, after the screens are destroyed.
        gw = GatewayServer.start();
        app = (App) RuntimeEnvironment.getApplication();
        // The service's shared state as a fresh process has it.
        GoFetchVpnService.state = DisconnectedState.INSTANCE;
        GoFetchVpnService.pingMs = -1L;
        GoFetchVpnService.connectionStatus = ConnectionStatus.CHECKING;
        GoFetchVpnService.fastPingsLeft = 0;
        GoFetchVpnService.firstAttempt = true;
        GoFetchVpnService.skipNextPing = false;
        AvatarHelpers.socksPort = -1;
        MainActivity.resumed = false;
        QuestManager.lastSeenValue = null;
        UpdateSession.requiredShown = false;
        // With a null prepare result, VPN consent counts as already granted. Tests that need the
        // consent screen set an Intent themselves.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void tearDown() throws Exception {
        // Local broadcasts outlive the test's application: started screens must unregister.
        for (ActivityController<MainActivity> c : started) {
            // Lifecycle order matters: pause, then stop, then destroy, so the screen's unregister
            // steps run.
            c.pause().stop().destroy();
        }
        // Runs for every test, so an engine started in one test does not keep its port or keep
        // answering in the next.
        Miragebridge.stopMirage();
        gw.stop();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Runs only the main-looper tasks that are due now; the clock does not move.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times. Each round is 50 ms of real sleep, so background threads can
     * progress, plus 100 ms of looper time, so delayed main-thread posts run. That is 15 s real
     * and 30 s of looper time before "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The idle() runs anything posted during create and resume before the test asserts.
     */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** What the service does on a state change: set the shared state, broadcast it. */
    private void serviceState(VpnState state, long pingMs) {
        GoFetchVpnService.state = state;
        GoFetchVpnService.pingMs = pingMs;
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("VPN_STATE_CHANGED"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Throws ClassCastException unless the background is a GradientDrawable with a solid colour.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Each call pops one started-service intent. A later assertNull on getNextStartedService
     * therefore proves that no further start was sent.
     */
    private String nextServiceAction() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service intent", intent);
        assertEquals(GoFetchVpnService.class.getName(), intent.getComponent().getClassName());
        return intent.getAction();
    }

    /**
     * RecyclerView builds rows only during layout. The exact 1080x4000 px spec is tall enough for
     * every row used here. A position that is not laid out gives a null holder and an NPE. The
     * list is re-measured on every call so it reflects adapter changes.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns only the newest dialog. After one closes, the next queued dialog becomes the latest.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * Priorities 2, 1, 3 make the priority order nl-1, de-1, fi-1. fi-1 has no countryCode.
     */
    private static String servers() throws Exception {
        return new JSONArray()
                .put(new JSONObject().put("id", "de-1").put("name", "Berlin").put("engineType", "MIRAGE").put("priority", 2).put("countryCode", "DE"))
                .put(new JSONObject().put("id", "nl-1").put("name", "Amsterdam").put("engineType", "XRAY").put("priority", 1).put("countryCode", "NL"))
                .put(new JSONObject().put("id", "fi-1").put("name", "Helsinki").put("engineType", "MIRAGE").put("priority", 3))
                .toString();
    }

    /**
     * Traffic numbers are counted in the same unit: a limit of 1_000_000_000 with 250_000_000 used
     * shows as 25%. A limit of 0 is read as unlimited.
     */
    private static JSONObject sub(String id, String type, long limit, long used, OffsetDateTime expires) throws Exception {
        return new JSONObject().put("id", id).put("type", type).put("traffic_limit", limit).put("traffic_used", used)
                .put("expires_at", expires.toString()).put("max_devices", 1).put("is_owner", true);
    }

    @Test
    public void opensAndRendersServiceState() {
        MainActivity activity = start();
        assertEquals("Disconnected", text(activity.getWindow().getDecorView(), R.id.tvConciseStatus));
        Button connect = activity.findViewById(R.id.connectButton);
        assertEquals("Connect", connect.getText().toString());
        assertTrue(connect.isEnabled());
        assertEquals(0xFF9E9E9E, color(activity.findViewById(R.id.vpnLedIndicator)));
    }

    @Test
    public void connectButtonAsksConsentStartsAndStops() throws Exception {
        MainActivity activity = start();
        View connect = activity.findViewById(R.id.connectButton);

        // No consent yet: the system consent screen comes first, the service starts on OK.
        Intent consent = new Intent("android.net.vpn.action.CONSENT");
        // A non-null prepare result means consent is still missing, so the click launches this
        // Intent for a result.
        ShadowVpnService.setPrepareResult(consent);
        // Refused consent: nothing starts.
        connect.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Connect", text(activity.getWindow().getDecorView(), R.id.connectButton));
        connect.performClick();
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.net.vpn.action.CONSENT", launched.getAction());
        assertNull(shadowOf(app).getNextStartedService());
        // Consent now counts as granted, as it would after the user taps OK in the system screen.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, null);
        idle();
        assertEquals("START", nextServiceAction());
        // The screen switches to Connecting and disables the button before any service broadcast,
        // so repeated taps cannot send a second START.
        assertEquals("Connecting…", text(activity.getWindow().getDecorView(), R.id.tvConciseStatus));
        assertFalse(activity.findViewById(R.id.connectButton).isEnabled());

        // While connected the button stops the tunnel.
        serviceState(ConnectedState.INSTANCE, 100L);
        connect.performClick();
        assertEquals("STOP", nextServiceAction());
        // Blocked after expiry, "Disconnect" still takes the tunnel down.
        serviceState(ExpiredState.INSTANCE, -1L);
        connect.performClick();
        assertEquals("STOP", nextServiceAction());

        // Disconnected with consent: starts at once.
        serviceState(DisconnectedState.INSTANCE, -1L);
        connect.performClick();
        assertEquals("START", nextServiceAction());

        // The active server is under maintenance: the notice instead of a start.
        serviceState(DisconnectedState.INSTANCE, -1L);
        // A maintenance mark maps a server id to a timestamp. It is marked now, so the active
        // server de-1 counts as under maintenance.
        prefs().edit().putString("servers_json", servers()).putString("active_server_id", "de-1")
                .putString("MAINTENANCE_MARKS_JSON", new JSONObject().put("de-1", System.currentTimeMillis()).toString()).commit();
        connect.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        View notice = dialogView();
        assertTrue(text(notice, R.id.tvMaintenanceText).contains("de-1"));
        notice.findViewById(R.id.btnMaintenanceRefresh).performClick();
        assertEquals("FETCH_SERVERS_ONLY", nextServiceAction());
    }

    @Test
    public void stateBroadcastRerendersStatus() {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // Ping -1 means still checking, -2 means the tunnel is blocked, and -3 means there is no
        // network at all. States that are still in progress disable the button, while an error
        // leaves Connect enabled.
        Object[][] cases = {
                // state, ping, status text, button text, button enabled, LED colour
                {ConnectedState.INSTANCE, -1L, "Connected, checking the connection…", "Disconnect", true, 0xFFFFC107},
                {ConnectedState.INSTANCE, 120L, "Connected · ping 120 ms", "Disconnect", true, 0xFF4CAF50},
                {ConnectedState.INSTANCE, 300L, "Connected · ping 300 ms", "Disconnect", true, 0xFFFF9800},
                {ConnectedState.INSTANCE, 900L, "Connected · ping 900 ms", "Disconnect", true, 0xFFFF5722},
                {ConnectedState.INSTANCE, -2L, "No internet through the VPN", "Disconnect", true, 0xFFFF9800},
                {ConnectedState.INSTANCE, -3L, "No internet connection", "Disconnect", true, 0xFFF44336},
                {PendingState.INSTANCE, -1L, "Restarting…", "Restarting…", false, 0xFFFFC107},
                {ExpiredState.INSTANCE, -1L, "Blocked: subscription expired", "Disconnect", true, 0xFFF44336},
                {new ErrorState("no route"), -1L, "Error: no route", "Connect", true, 0xFFF44336},
                {ConnectingState.INSTANCE, -1L, "Connecting…", "Connecting…", false, 0xFFFFC107},
        };
        for (Object[] c : cases) {
            serviceState((VpnState) c[0], (Long) c[1]);
            String what = c[2].toString();
            assertEquals(what, c[2], text(root, R.id.tvConciseStatus));
            assertEquals(what, c[3], text(root, R.id.connectButton));
            assertEquals(what, c[4], activity.findViewById(R.id.connectButton).isEnabled());
            // The Integer is unboxed to int so the numeric assertEquals overload is used, not the
            // Object one.
            assertEquals(what, (int) (Integer) c[5], color(activity.findViewById(R.id.vpnLedIndicator)));
        }
    }

    @Test
    public void serverListOrdersAndRowTapsSendActions() throws Exception {
        // While disconnected, the list is ordered by priority only, so the active fi-1 (priority
        // 3) stays last.
        prefs().edit().putString("servers_json", servers()).putString("active_server_id", "fi-1").commit();
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvServers);
        assertEquals("nl-1", text(row(list, 0), R.id.tvServerName));
        assertEquals("fi-1", text(row(list, 2), R.id.tvServerName));

        // Connected: the active server comes first; another row switches to it.
        serviceState(ConnectedState.INSTANCE, 80L);
        assertEquals("fi-1", text(row(list, 0), R.id.tvServerName));
        // Connected order is fi-1, nl-1, de-1, so row 2 is de-1. The tap switches to de-1 and
        // moves it to the top.
        row(list, 2).performClick();
        assertEquals("SWITCH_SERVER", nextServiceAction());
        assertEquals("de-1", prefs().getString("active_server_id", null));
        assertEquals("de-1", text(row(list, 0), R.id.tvServerName));

        // Later, the active row stops the tunnel; a second tap within 500 ms is ignored.
        Thread.sleep(600);
        View active = row(list, 0);
        active.performClick();
        active.performClick();
        assertEquals("STOP", nextServiceAction());
        // The second tap inside the guard sent nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // Disconnected: a row starts the tunnel on that server.
        serviceState(DisconnectedState.INSTANCE, -1L);
        // Sleeps again so the guard has passed since the STOP tap. Disconnected order is by
        // priority again, so row 0 is nl-1.
        Thread.sleep(600);
        row(list, 0).performClick();
        assertEquals("START", nextServiceAction());
        assertEquals("nl-1", prefs().getString("active_server_id", null));

        // The info button opens the details.
        row(list, 1).findViewById(R.id.btnServerInfo).performClick();
        View details = dialogView();
        assertEquals("de-1", text(details, R.id.tvServerDetailsName));
        assertEquals("Germany", text(details, R.id.tvServerDetailsCountry));
        assertEquals("Mirage", text(details, R.id.tvServerDetailsEngine));
    }

    /**
     * Moves the stored click time back by ms, so the cooldown looks that far along. A second of
     * looper time then lets the per-second tick redraw from the pref. The cooldown is 60 s: 1:00
     * becomes 0:55 after 5 s, and 5 s + 56 s = 61 s ends it.
     */
    private void passSinceClick(long ms) {
        long at = prefs().getLong("SERVERS_REFRESH_LAST_CLICK_MS", 0L);
        prefs().edit().putLong("SERVERS_REFRESH_LAST_CLICK_MS", at - ms).commit();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void changeServerCooldownAndRefreshedDialog() throws Exception {
        prefs().edit().putString("token", "tok-1").commit();
        MainActivity activity = start();
        View button = activity.findViewById(R.id.btnChangeServer);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("CHANGE_SERVER", nextServiceAction());
        assertFalse(button.isEnabled());
        assertEquals("again in 1:00", text(activity.getWindow().getDecorView(), R.id.tvChangeServerCooldown));
        // Five seconds on, the next tick counts down.
        passSinceClick(5_000L);
        assertEquals("again in 0:55", text(activity.getWindow().getDecorView(), R.id.tvChangeServerCooldown));

        // A tap during the cooldown sends no intent and shows a toast with the time left.
        button.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("You can refresh the server list again in 0:55", ShadowToast.getTextOfLatestToast());

        // The service reports the new list.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("SERVERS_MANUALLY_REFRESHED").putExtra("servers_json", servers()));
        // sendBroadcast delivers asynchronously, so idle() runs the receiver.
        idle();
        View dialog = dialogView();
        assertEquals("3 servers available", text(dialog, R.id.tvServersRefreshedSummary));
        android.view.ViewGroup rows = dialog.findViewById(R.id.containerServersRefreshedList);
        assertEquals(3, rows.getChildCount());
        // The dialog keeps the JSON order (de-1, nl-1, fi-1), not the priority order, so nl-1 is
        // the second row.
        assertEquals("nl-1", text(rows.getChildAt(1), R.id.tvRowServerId));
        assertEquals("Xray Reality", text(rows.getChildAt(1), R.id.tvRowEngine));

        // After the cooldown the button is free again.
        passSinceClick(56_000L);
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tvChangeServerCooldown).getVisibility());
    }

    /**
     * The measurement uses the network, so the helper waits until the screen's initialized flag
     * drops at the end of the run.
     */
    private MainActivity runSpeedTest(MainActivity activity) throws Exception {
        activity.findViewById(R.id.btnSpeedTest).performClick();
        assertEquals("Measuring speed…", text(activity.getWindow().getDecorView(), R.id.tvConciseStatus));
        waitFor(() -> !activity.initialized);
        return activity;
    }

    @Test
    public void speedTestDirectThroughEngineAndFailure() throws Exception {
        MainActivity activity = start();
        runSpeedTest(activity);
        View dialog = dialogView();
        assertEquals("Without VPN", text(dialog, R.id.tvSpeedTestConnectionType));
        assertTrue(text(dialog, R.id.tvSpeedTestSpeedValue).endsWith("Mbit/s"));
        assertTrue(text(dialog, R.id.tvSpeedTestPingValue).endsWith(" ms"));
        dialog.findViewById(R.id.btnCloseSpeedTestDialog).performClick();
        idle();

        // Connected: through the engine's local SOCKS port.
        int port;
        // Port 0 asks the system for a free port. The socket is closed so the engine can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Miragebridge.startMirage("{\"socks_port\":" + port + "}", 0L);
        // The speed test and the health check go through this port when connected.
        AvatarHelpers.socksPort = port;
        serviceState(ConnectedState.INSTANCE, 40L);
        runSpeedTest(activity);
        dialog = dialogView();
        assertEquals("Through VPN", text(dialog, R.id.tvSpeedTestConnectionType));
        dialog.findViewById(R.id.btnCloseSpeedTestDialog).performClick();
        idle();
        assertEquals("Speed test", text(activity.getWindow().getDecorView(), R.id.tvSpeedTestButtonLabel));

        // The engine is gone: the test fails with a toast.
        Miragebridge.stopMirage();
        runSpeedTest(activity);
        assertEquals("Speed test failed. Check your connection and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btnSpeedTest).isEnabled());
    }

    @Test
    public void subscriptionCardsShowAndOpenDetails() throws Exception {
        OffsetDateTime now = OffsetDateTime.now();
        prefs().edit().putString("SUBSCRIPTIONS_JSON", new JSONArray()
                .put(sub("s-paid", "paid_month", 1_000_000_000L, 250_000_000L, now.plusDays(20)))
                .put(sub("s-old", "quest_reward", 500_000_000L, 10_000_000L, now.minusDays(2)))
                .toString()).commit();
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvSubscriptions);
        assertEquals(2, list.getAdapter().getItemCount());
        View paid = row(list, 0);
        assertEquals("25%", text(paid, R.id.tvSubscriptionPercent));
        assertTrue(text(paid, R.id.tvSubscriptionTraffic).endsWith(" used"));
        assertTrue(text(paid, R.id.tvSubscriptionExpiry).startsWith("Valid until "));
        View old = row(list, 1);
        assertTrue(text(old, R.id.tvSubscriptionExpiry).startsWith("Expired "));
        // s-old expired 2 days ago, so its expiry line is red.
        assertEquals(0xFFF44336, ((TextView) old.findViewById(R.id.tvSubscriptionExpiry)).getCurrentTextColor());

        paid.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("s-paid", details.getStringExtra("EXTRA_SUBSCRIPTION_ID"));
    }

    @Test
    public void noSubscriptionChoiceSwitchesToLimitedMode() throws Exception {
        // An empty plan list in normal mode shows the choice and hides the server list.
        prefs().edit().putString("SUBSCRIPTIONS_JSON", "[]").putString("servers_json", servers()).commit();
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noSubscriptionChoiceContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvServers).getVisibility());
        assertEquals("You have no active subscription. Buy one or continue in limited mode.",
                text(root, R.id.tvNoSubscriptionChoiceText));
        assertEquals(View.GONE, activity.findViewById(R.id.tvLimitedModeBanner).getVisibility());

        activity.findViewById(R.id.btnSwitchToLimitedMode).performClick();
        assertEquals("LIMITED", prefs().getString("CLIENT_SUBSCRIPTION_MODE", null));
        assertEquals("CHANGE_SERVER", nextServiceAction());
        assertEquals(View.GONE, activity.findViewById(R.id.noSubscriptionChoiceContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvServers).getVisibility());
        assertEquals("Limited mode: reduced speed until you have an active subscription.",
                text(root, R.id.tvLimitedModeBanner));

        // A plan with no traffic limit (0) is unlimited, so it counts as active.
        prefs().edit().putString("CLIENT_SUBSCRIPTION_MODE", "NORMAL").putString("SUBSCRIPTIONS_JSON", new JSONArray()
                .put(sub("s-unl", "paid_unlimited", 0L, 5_000_000_000L, OffsetDateTime.now().plusDays(20))).toString()).commit();
        // Changing prefs alone does not redraw the screen; this broadcast does.
        serviceState(DisconnectedState.INSTANCE, -1L);
        assertEquals(View.GONE, activity.findViewById(R.id.noSubscriptionChoiceContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvServers).getVisibility());
    }

    /**
     * getShownDialogs also keeps dismissed dialogs, so only those still showing are counted.
     */
    private static int showingDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.isShowing() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pendingDialogsComeOneAtATime() throws Exception {
        // Records the platform store as the installer. With minVersion 999.0 above the installed
        // version, the required-update dialog says the app left that store and lists
        // availableStores.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "com.android.vending");
        prefs().edit()
                .putString("SUBSCRIPTIONS_JSON", new JSONArray()
                        .put(sub("s-trial", "free_trial", 2_000_000_000L, 0L, OffsetDateTime.now().plusDays(3))).toString())
                .putString("servers_json", servers()).putString("active_server_id", "de-1")
                .putString("MAINTENANCE_MARKS_JSON", new JSONObject().put("de-1", System.currentTimeMillis()).toString())
                .putString("APP_CONFIG_JSON", new JSONObject().put("minVersion", "999.0")
                        .put("availableStores", new JSONArray().put("rustore")).toString())
                .commit();
        MainActivity activity = start();

        // The dialogs queue: trial welcome, then maintenance, then update. Each one appears only
        // after the previous one closes, so exactly one shows at a time.
        View welcome = dialogView();
        // The app's popup window spans the screen, so its match_parent card is not cut to the content's width.
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
        assertNotNull(welcome.findViewById(R.id.tvFreeTrialAmount));
        assertEquals(1, showingDialogs());
        welcome.findViewById(R.id.btnCloseFreeTrialWelcomeDialog).performClick();
        idle();

        View maintenance = dialogView();
        assertTrue(text(maintenance, R.id.tvMaintenanceText).contains("de-1"));
        assertEquals(1, showingDialogs());
        maintenance.findViewById(R.id.btnCloseMaintenanceDialog).performClick();
        idle();

        // Required update; the app's store no longer has it, so the other sources are offered.
        View update = dialogView();
        assertEquals("The app is no longer in Google Play", text(update, R.id.tvUpdateTitle));
        assertEquals(1, showingDialogs());
        android.view.ViewGroup links = update.findViewById(R.id.containerUpdateAlternatives);
        // The last two buttons are the listed store and then the website.
        Button rustore = (Button) links.getChildAt(links.getChildCount() - 2);
        assertEquals("RuStore", rustore.getText().toString());
        assertEquals("Website", ((Button) links.getChildAt(links.getChildCount() - 1)).getText().toString());
        rustore.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.rustore.ru/catalog/app/" + app.getPackageName(), view.getDataString());
    }

    @Test
    public void supportAndQuestBadgesAndButtons() throws Exception {
        MainActivity activity = start();
        TextView support = activity.findViewById(R.id.tvSupportBadge);
        assertEquals(View.GONE, support.getVisibility());
        prefs().edit().putInt("SUPPORT_UNREAD_COUNT", 12).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("SUPPORT_UNREAD_CHANGED"));
        idle();
        assertEquals(View.VISIBLE, support.getVisibility());
        assertEquals("9+", support.getText().toString());

        TextView quest = activity.findViewById(R.id.tvQuestBadge);
        assertEquals(View.GONE, quest.getVisibility());
        prefs().edit().putString("QUEST_OFFERS_JSON", new JSONArray()
                .put(new JSONObject().put("questOfferId", "q-1").put("taskId", "task1").put("rewardTrafficMb", 500))
                .toString()).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("QUEST_STATE_CHANGED"));
        idle();
        assertEquals(View.VISIBLE, quest.getVisibility());
        assertEquals("!", quest.getText().toString());

        activity.findViewById(R.id.btnSupport).performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnQuest).performClick();
        assertEquals(QuestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Rules the tests rest on.

    private static int startEngine() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Miragebridge.startMirage("{\"socks_port\":" + port + "}", 0L);
        AvatarHelpers.socksPort = port;
        return port;
    }

    @Test
    public void healthCheckPingsThroughEngineAndDiagnosesBlockedTunnel() throws Exception {
        // The engine is up before the screen opens, so the first health check goes through its
        // SOCKS port.
        startEngine();
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        serviceState(ConnectedState.INSTANCE, -1L);
        assertEquals("Connected, checking the connection…", text(root, R.id.tvConciseStatus));
        // After the warm-up reply the measured ping is shown.
        waitFor(() -> text(root, R.id.tvConciseStatus).matches("Connected · ping \\d+ ms"));
        // The status depends on the measured ping: 800 ms or more is EXTREME_PING.
        assertEquals(GoFetchVpnService.pingMs >= 800 ? ConnectionStatus.EXTREME_PING : ConnectionStatus.NORMAL,
                GoFetchVpnService.connectionStatus);

        // The engine stops answering while the direct path works: the tunnel is blocked.
        Miragebridge.stopMirage();
        // The engine is gone but the direct path works, so the ping becomes -2, the blocked-tunnel
        // value.
        waitFor(() -> text(root, R.id.tvConciseStatus).equals("No internet through the VPN"));
        assertEquals(ConnectionStatus.VPN_BLOCKED_DIRECT_OK, GoFetchVpnService.connectionStatus);
        assertEquals(-2L, GoFetchVpnService.pingMs);

        // Leaving the screen ends the loop.
        int generation = activity.pingGeneration;
        ActivityController<MainActivity> screen = started.remove(0);
        screen.pause();
        assertTrue(activity.pingGeneration > generation);
        assertNull(activity.healthCheckTask);
        screen.stop().destroy();
    }

    @Test
    public void resumeChecksTheTunnelIsAlive() throws Exception {
        // Connected, but no VPN network and no tun interface: the tunnel died in the background.
        GoFetchVpnService.state = ConnectedState.INSTANCE;
        MainActivity activity = start();
        assertEquals("Error: The VPN connection was lost in the background",
                text(activity.getWindow().getDecorView(), R.id.tvConciseStatus));
        assertTrue(GoFetchVpnService.state instanceof ErrorState);
        assertEquals("REFRESH_STATUS", nextServiceAction());

        // With the VPN transport up the screen stays connected.
        GoFetchVpnService.state = ConnectedState.INSTANCE;
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_VPN);
        // A VPN transport on the active network is what keeps the screen connected on resume.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        activity = start();
        assertEquals("Connected, checking the connection…", text(activity.getWindow().getDecorView(), R.id.tvConciseStatus));
        assertTrue(GoFetchVpnService.state instanceof ConnectedState);
    }

    @Test
    public void exhaustedPaidPlanSetsBannerAndChoiceTexts() throws Exception {
        // The expected text shows the reset time in the device's default zone as dd.MM.yyyy HH:mm,
        // so the test formats it the same way. 1500 kbps shows as 1.5 Mbps.
        OffsetDateTime reset = OffsetDateTime.now().plusDays(5).withNano(0);
        prefs().edit().putString("SUBSCRIPTIONS_JSON", new JSONArray()
                .put(sub("s-gold", "paid_gold", 1_000_000_000L, 1_000_000_000L, OffsetDateTime.now().plusDays(20))
                        .put("overlimit_speed_kbps", 1500).put("next_traffic_reset_at", reset.toString()))
                .toString()).commit();
        String resetText = reset.atZoneSameInstant(java.time.ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));

        // Normal mode without a usable plan: the choice offers the plan's speed.
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        assertEquals("Gold: traffic used up. Continue at 1.5 Mbps until the reset on " + resetText + ", or buy more.",
                text(root, R.id.tvNoSubscriptionChoiceText));
        assertEquals("Continue at plan speed", text(root, R.id.btnSwitchToLimitedMode));

        activity.findViewById(R.id.btnSwitchToLimitedMode).performClick();
        assertEquals("Gold: traffic used up. Speed is limited to 1.5 Mbps until the reset on " + resetText + ".",
                text(root, R.id.tvLimitedModeBanner));
        // The exhausted card is red.
        View card = row(activity.findViewById(R.id.rvSubscriptions), 0);
        // Used equals the limit, so the plan is exhausted: 100% in red.
        assertEquals("100%", text(card, R.id.tvSubscriptionPercent));
        assertEquals(0xFFF44336, ((TextView) card.findViewById(R.id.tvSubscriptionTraffic)).getCurrentTextColor());

        // Traffic back while limited: the green banner.
        prefs().edit().putString("SUBSCRIPTIONS_JSON", new JSONArray()
                .put(sub("s-gold", "paid_gold", 1_000_000_000L, 0L, OffsetDateTime.now().plusDays(20))).toString()).commit();
        serviceState(DisconnectedState.INSTANCE, -1L);
        assertEquals("Traffic restored. You are still in limited mode.", text(root, R.id.tvLimitedModeBanner));
    }

    @Test
    public void recommendedUpdateShowsOncePerVersion() throws Exception {
        // Only latestVersion is above the installed version, with no minVersion, so the update is
        // recommended, not required.
        prefs().edit().putString("APP_CONFIG_JSON", new JSONObject().put("latestVersion", "999.1").toString()).commit();
        MainActivity activity = start();
        View update = dialogView();
        assertEquals("Update available", text(update, R.id.tvUpdateTitle));
        assertEquals("Version 999.1 is available.", text(update, R.id.tvUpdateText));
        update.findViewById(R.id.btnUpdateNow).performClick();
        assertEquals("https://updates.example/download", shadowOf(activity).getNextStartedActivity().getDataString());
        idle();
        assertEquals(0, showingDialogs());

        // A second screen shows nothing for the same version.
        start();
        assertEquals(0, showingDialogs());
    }

    @Test
    public void trafficRestoredPromptOnlyOutsideNormalMode() throws Exception {
        MainActivity activity = start();
        // With no mode stored (normal mode), the prompt flag is cleared without any dialog.
        prefs().edit().putBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", true).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_TRAFFIC_RESTORED_PROMPT"));
        idle();
        assertEquals(0, showingDialogs());
        assertFalse(prefs().getBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", true));

        prefs().edit().putString("CLIENT_SUBSCRIPTION_MODE", "LIMITED").putBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", true).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_TRAFFIC_RESTORED_PROMPT"));
        idle();
        assertEquals(1, showingDialogs());
        dialogView().findViewById(R.id.btnCloseTrafficRestoredDialog).performClick();
        idle();
        assertFalse(prefs().getBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", true));
        // openDialogs tracks open dialogs; closing one removes it.
        assertTrue(activity.openDialogs.isEmpty());
    }

    @Test
    public void speedTestResultIsDroppedWhenTheStateChanged() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnSpeedTest).performClick();
        // A state change while measuring drops the result: no dialog, no toast, and the speed
        // button stays disabled while connecting.
        serviceState(ConnectingState.INSTANCE, -1L);
        waitFor(() -> !activity.initialized);
        assertEquals(0, showingDialogs());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Connecting…", text(activity.getWindow().getDecorView(), R.id.tvConciseStatus));
        assertFalse(activity.findViewById(R.id.btnSpeedTest).isEnabled());
    }

    @Test
    public void newSubscriptionsShowActivatedDialogs() throws Exception {
        MainActivity activity = start();
        String expires = OffsetDateTime.now().plusDays(30).toString();
        // What the service does with a config answer that brings a new plan.
        unnamed.BaseOptions.applySubscriptions(app, new JSONArray()
                .put(sub("s-new", "paid_gold", 5_000_000_000L, 0L, OffsetDateTime.parse(expires))).toString());
        // applySubscriptions stores the plan. startMonitoring shows the activated dialog and
        // drains the pending queue.
        unnamed.BaseOptions.startMonitoring(app);
        idle();
        View dialog = dialogView();
        assertEquals("Gold", text(dialog, R.id.tvSubActivatedTitle));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvSubActivatedAmount).getVisibility());
        assertTrue(text(dialog, R.id.tvSubActivatedExpiry).startsWith("Valid until "));
        assertTrue(unnamed.BaseOptions.pendingActivatedSubscriptions().isEmpty());
        assertEquals(1, activity.openDialogs.size());
    }

    @Test
    public void requiredUpdateOncePerSessionAgainAfterHalfAnHourAway() throws Exception {
        prefs().edit().putString("APP_CONFIG_JSON", new JSONObject().put("minVersion", "999.0").toString()).commit();
        start();
        ActivityController<MainActivity> screen = started.get(0);
        assertEquals("Update required", text(dialogView(), R.id.tvUpdateTitle));
        dialogView().findViewById(R.id.btnCloseUpdateDialog).performClick();
        idle();
        // The time away is counted on the looper clock that idleFor advances. 10 min away shows
        // nothing again, while 31 min (past half an hour) shows the required dialog again.
        long[] awayMinutes = {10, 31};
        int[] expected = {0, 1};
        for (int i = 0; i < 2; i++) {
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(awayMinutes[i]));
            screen.restart().resume();
            idle();
            assertEquals("away " + awayMinutes[i] + " min", expected[i], showingDialogs());
        }
    }

    @Test
    public void forcedRoutingNoticeWaitsForTheTunnel() throws Exception {
        // The pending notice is not shown while disconnected. It appears on the Connected
        // broadcast, and opening routing clears the flag.
        prefs().edit().putBoolean("FORCED_ROUTING_NOTICE_PENDING", true).commit();
        MainActivity activity = start();
        assertEquals(0, showingDialogs());
        serviceState(ConnectedState.INSTANCE, 50L);
        dialogView().findViewById(R.id.btnOpenRoutingFromDialog).performClick();
        assertEquals(RoutingModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("FORCED_ROUTING_NOTICE_PENDING", true));
    }
}
