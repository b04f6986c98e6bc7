package com.example.gofetch.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.MainActivity;
import com.example.gofetch.support.SupportActivity;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;
import gofetch.server.GatewayState;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import miragebridge.Miragebridge;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AvatarHelpers;
import unnamed.ConnectedState;
import unnamed.ConnectionStatus;
import unnamed.DisconnectedState;
import unnamed.ErrorState;
import unnamed.ExpiredState;

/** What the VPN service does, started as Android starts it, against the gateway and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnServiceTest.ShadowTunBuilder.class, VpnServiceTest.ShadowTunFd.class})
public class VpnServiceTest {

    /**
     * The device's TUN: establish() hands the service one end of a pipe, as the system would, and
     * keeps what the Builder was given (the platform's address parsing is not on the JVM).
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowTunBuilder {
        /**
         * These are shared between the shadow and the test and reset in setUp. They are volatile
         * because the service establishes the tunnel off the test thread.
         */
        static volatile List<String> config;
        static volatile ParcelFileDescriptor tun;
        /**
         * This counts how many establish() calls are still to return null, as the system does when
         * it refuses a tunnel.
         */
        static volatile int failures;
        /**
         * Each Builder has its own list. It is published to config only by a successful establish,
         * so a refused attempt leaves no trace.
         */
        final List<String> settings = new ArrayList<>();
        @RealObject VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefix) {
            settings.add("address " + address + "/" + prefix);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefix) {
            settings.add("route " + address + "/" + prefix);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            settings.add("dns " + address);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addAllowedApplication(String pkg) throws Exception {
            // Like the platform Builder, this throws NameNotFoundException for a package that is
            // not installed. The service must therefore pass only installed apps.
            RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(pkg, 0);
            settings.add("allow " + pkg);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDisallowedApplication(String pkg) throws Exception {
            RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(pkg, 0);
            settings.add("disallow " + pkg);
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            if (failures > 0) {
                failures--;
                return null;
            }
            // The MTU is read from the Builder's hidden config, since the Builder has no getter
            // for it.
            settings.add("mtu " + ReflectionHelpers.getField(ReflectionHelpers.getField(builder, "mConfig"), "mtu"));
            config = settings;
            // The write end is closed at once, so reads from the tunnel hit end-of-file instead of
            // blocking. The read end is kept so tests can check that it gets closed.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            pipe[1].close();
            tun = pipe[0];
            return pipe[0];
        }
    }

    /**
     * The pipe's descriptor number and closing: the JDK keeps the number in a field this module may
     * only read through Unsafe, where Robolectric's own shadow reflects on it.
     */
    @Implements(ParcelFileDescriptor.class)
    public static class ShadowTunFd extends ShadowParcelFileDescriptor {
        @Implementation
        @Override
        protected int getFd() {
            // As on the device, asking a closed descriptor for its number throws.
            if ((Boolean) ReflectionHelpers.getField(this, "closed")) {
                throw new IllegalStateException("Already closed");
            }
            try {
                Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                // This gets the offset of FileDescriptor.fd, then reads the int at that offset in
                // this pipe's descriptor.
                long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class)
                        .invoke(unsafe, FileDescriptor.class.getDeclaredField("fd"));
                return (Integer) unsafe.getClass().getMethod("getInt", Object.class, long.class)
                        .invoke(unsafe, getFileDescriptor(), offset);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        @Override
        protected void close() throws IOException {
            RandomAccessFile file = ReflectionHelpers.getField(this, "file");
            if (file != null) {
                file.close();
            }
            // The flag is declared on ShadowParcelFileDescriptor, so the field is set through that
            // class.
            ReflectionHelpers.setField(ShadowParcelFileDescriptor.class, this, "closed", true);
            // This closes the real object's CloseGuard so it does not report a leak later.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ReflectionHelpers.getField(this, "realObject"), "mGuard"), "close");
        }
    }

    static boolean closed(ParcelFileDescriptor fd) {
        return (Boolean) ReflectionHelpers.getField(Shadow.extract(fd), "closed");
    }

    GatewayServer gw;
    Context app;
    SharedPreferences prefs;
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    ServiceController<GoFetchVpnService> controller;

    @Before
    public void setUp() throws Exception {
        gw = GatewayServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        // Statics survive between tests in one JVM, so each test resets what the service and
        // engine left behind.
        GoFetchVpnService.state = DisconnectedState.INSTANCE;
        AvatarHelpers.socksPort = -1;
        GoFetchVpnService.lastConfigRequestMs = 0;
        ShadowTunBuilder.config = null;
        ShadowTunBuilder.tun = null;
        ShadowTunBuilder.failures = 0;
        Miragebridge.relayed.clear();
        SupportActivity.visible = false; // a chat another test left open
        // The service spaces its requests by the (Robolectric) clock; start well past zero.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String name = intent.getStringExtra("event_name");
                // Avatar events carry their name in event_name. The other actions are recorded by
                // the action string itself.
                events.add(name != null ? name : intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("AVATAR_EVENT");
        filter.addAction("VPN_STATE_CHANGED");
        filter.addAction("SERVERS_MANUALLY_REFRESHED");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() throws Exception {
        // The engine is stopped first, so its SOCKS port is free for the next test.
        Miragebridge.stopMirage();
        // The service's shared fields outlive it here; later tests start from a fresh app's values.
        GoFetchVpnService.state = DisconnectedState.INSTANCE;
        GoFetchVpnService.connectionStatus = ConnectionStatus.CHECKING;
        GoFetchVpnService.pingMs = -1L;
        GoFetchVpnService.firstAttempt = true;
        GoFetchVpnService.fastPingsLeft = 0;
        AvatarHelpers.socksPort = -1;
        if (gw != null) {
            gw.stop();
        }
    }

    // Each round advances the main-looper clock 100 ms, then gives background threads 50 ms of
    // real time. 300 rounds allow 30 s of simulated time and at least 15 s of wall time.
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    GoFetchVpnService send(String action) {
        Intent intent = new Intent(app, GoFetchVpnService.class).setAction(action);
        // The first command creates the service. Later ones reach the same instance, as further
        // starts reach a running service.
        if (controller == null) {
            controller = Robolectric.buildService(GoFetchVpnService.class, intent).create();
        } else {
            controller.withIntent(intent);
        }
        controller.startCommand(0, 1);
        return controller.get();
    }

    void awaitConnected() throws InterruptedException {
        await("connected", () -> GoFetchVpnService.state instanceof ConnectedState);
    }

    String text(int res) {
        return app.getString(res);
    }

    static String notificationText(GoFetchVpnService service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    // A successful connection means the engine's SOCKS listener is up.
    static boolean socksOpen(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A registered token with an active plan, its servers and subscriptions cached as a /config had left them. */
    String cacheRegisteredClient(String activeServerId) throws Exception {
        String token = gw.state.registerToken("tok-" + java.util.UUID.randomUUID());
        gw.state.grantSubscription(token, "paid_premium", 5_000 * GatewayState.MB, 30);
        JSONArray servers = new JSONArray();
        // local-1 gets priority 1 and local-2 gets 2. Tests that cache local-2 as active show that
        // the cached choice is kept over priority.
        for (String id : new String[]{"local-1", "local-2"}) {
            servers.put(new org.json.JSONObject().put("id", id).put("name", id).put("ip", "127.0.0.1")
                    .put("countryCode", "DE").put("engineType", "mirage").put("priority", id.endsWith("1") ? 1 : 2)
                    .put("configData", "{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":{{LOCAL_PORT}}}]}"));
        }
        prefs.edit().putString("token", token)
                .putString("SUBSCRIPTIONS_JSON", new JSONArray(gw.state.subscriptionsOf(token)).toString())
                .putString("servers_json", servers.toString()).putString("active_server_id", activeServerId)
                .putString("GATEWAY_IP", "127.0.0.1").putString("GATEWAY_DOMAIN", GatewayServer.GATEWAY_DOMAIN)
                .commit();
        return token;
    }

    @Test
    public void startWithoutTokenDiscoversGatewayRegistersAndConnects() throws Exception {
        gw.state.setFreeTrial(1_000 * GatewayState.MB, 3);
        GoFetchVpnService service = send("START");
        // This is checked right after the start command, so the connecting notice must be shown
        // before any network work completes.
        assertEquals(text(R.string.notification_connecting), notificationText(service));
        awaitConnected();

        String token = prefs.getString("token", null);
        assertNotNull(token);
        assertEquals(token, gw.state.lastRegisteredToken());
        assertTrue(gw.state.requests(token).contains("/api/v2/config"));
        assertEquals("127.0.0.1", prefs.getString("GATEWAY_IP", null));
        assertEquals(GatewayServer.GATEWAY_DOMAIN, prefs.getString("GATEWAY_DOMAIN", null));
        assertEquals("local-1", prefs.getString("active_server_id", null));
        assertTrue(prefs.getString("servers_json", "").contains("local-2"));
        assertTrue(prefs.getString("SUBSCRIPTIONS_JSON", "").contains("free_trial"));

        // This is the exact order the service configures. IPv4 /30 and IPv6 /126 addresses each
        // come with a default route, then three DNS servers, then the app's own package excluded.
        // The MTU comes last because establish appends it.
        assertEquals(List.of("address 172.19.0.1/30", "route 0.0.0.0/0", "address fdfe:dcba:9876::1/126", "route ::/0",
                "dns 8.8.8.8", "dns 1.1.1.1", "dns 9.9.9.9", "disallow " + app.getPackageName(), "mtu 1350"),
                ShadowTunBuilder.config);
        assertTrue(socksOpen(AvatarHelpers.socksPort));
        assertTrue(events.containsAll(List.of("ConnectingStarted", "ConnectionEstablished", "VPN_STATE_CHANGED")));
        assertEquals(text(R.string.vpn_notification_connected_text), notificationText(service));
    }
    @Test
    public void startWithCachedTokenAndActivePlanConnectsFromCacheWithoutConfig() throws Exception {
        String token = cacheRegisteredClient("local-2");
        send("START");
        awaitConnected();
        // A cached token with an active plan connects without asking for /config.
        assertFalse(gw.state.requests(token).contains("/api/v2/config"));
        assertTrue(socksOpen(AvatarHelpers.socksPort));
        assertEquals("local-2", prefs.getString("active_server_id", null));
    }

    @Test
    public void withoutActivePlanIdlesLimitedConnectsAndServerErrorsShowTheirText() throws Exception {
        send("START");
        // Without a plan, START stops at offering the choice and builds no tunnel.
        await("idle with the choice", () -> events.contains("NoActiveSubscriptionChoice"));
        assertTrue(GoFetchVpnService.state instanceof DisconnectedState);
        assertNull(ShadowTunBuilder.config);

        prefs.edit().putString("CLIENT_SUBSCRIPTION_MODE", "LIMITED").commit();
        send("START");
        awaitConnected();
        assertEquals("free-1", prefs.getString("active_server_id", null));
        Map<String, Object> config = gw.state.lastRequest(prefs.getString("token", null), "/api/v2/config");
        assertEquals(true, config.get("limitedMode"));
        assertEquals("1.0.0", config.get("appVersion"));
        send("STOP");
        await("stopped", () -> GoFetchVpnService.state instanceof DisconnectedState);

        gw.state.setLimitedModeAllowed(false);
        assertEquals(text(R.string.err_no_active_subscription), startAndAwaitError());
        assertTrue(events.contains("SubscriptionExpired"));
        // A manual refresh the gateway refuses also lifts the refresh cooldown.
        gw.state.setRateLimit("config", 0);
        // A click stamped now would be inside the refresh cooldown. The refused refresh must
        // remove it.
        prefs.edit().putLong("SERVERS_REFRESH_LAST_CLICK_MS", System.currentTimeMillis()).commit();
        send("CHANGE_SERVER");
        // The earlier error is still in state, so wait for a different message.
        await("error", () -> GoFetchVpnService.state instanceof ErrorState
                && !(((ErrorState) GoFetchVpnService.state).message.equals(text(R.string.err_no_active_subscription))));
        assertEquals(text(R.string.err_too_many_requests), ((ErrorState) GoFetchVpnService.state).message);
        assertFalse(prefs.contains("SERVERS_REFRESH_LAST_CLICK_MS"));
    }

    String startAndAwaitError() throws InterruptedException {
        send("START");
        await("error", () -> GoFetchVpnService.state instanceof ErrorState);
        return ((ErrorState) GoFetchVpnService.state).message;
    }

    @Test
    public void stopAndRevokeStopEngineCloseTunAndStopService() throws Exception {
        cacheRegisteredClient("local-1");
        GoFetchVpnService service = send("START");
        awaitConnected();
        int port = AvatarHelpers.socksPort;
        ParcelFileDescriptor tun = ShadowTunBuilder.tun;
        send("STOP");
        // The engine's listening port may accept for a moment after stopMirage closes it.
        await("service and engine stopped", () -> shadowOf(service).isStoppedBySelf() && !socksOpen(port));
        assertTrue(GoFetchVpnService.state instanceof DisconnectedState);
        assertTrue(closed(tun));
        assertTrue(events.contains("Disconnected"));

        send("START");
        awaitConnected();
        int port2 = AvatarHelpers.socksPort;
        ParcelFileDescriptor tun2 = ShadowTunBuilder.tun;
        // This is called directly, as the system calls it when VPN consent is withdrawn.
        service.onRevoke();
        await("tun closed and engine stopped", () -> closed(tun2) && !socksOpen(port2));
        assertTrue(GoFetchVpnService.state instanceof DisconnectedState);
    }

    @Test
    public void restartChangeAndSwitchServerRebuildTheTunnel() throws Exception {
        String token = cacheRegisteredClient("local-1");
        send("START");
        awaitConnected();

        ParcelFileDescriptor tun = ShadowTunBuilder.tun;
        send("RESTART_VPN");
        await("restarted", () -> closed(tun) && GoFetchVpnService.state instanceof ConnectedState);
        // A restart reuses the cached servers without a /config request.
        assertFalse(gw.state.requests(token).contains("/api/v2/config"));

        // Priority 0 ranks ahead of local-1's 1, so the refreshed list must select the new server.
        gw.state.addMirageServer("local-0", "Local 0", "SE", 0, false);
        ParcelFileDescriptor tun2 = ShadowTunBuilder.tun;
        send("CHANGE_SERVER");
        await("changed", () -> closed(tun2) && GoFetchVpnService.state instanceof ConnectedState);
        assertTrue(gw.state.requests(token).contains("/api/v2/config"));
        assertEquals("local-0", prefs.getString("active_server_id", null));
        assertTrue(events.contains("SERVERS_MANUALLY_REFRESHED"));

        int configs = Collections.frequency(gw.state.requests(token), "/api/v2/config");
        // SWITCH_SERVER takes the server already stored as active and makes no /config request.
        prefs.edit().putString("active_server_id", "local-2").commit();
        ParcelFileDescriptor tun3 = ShadowTunBuilder.tun;
        send("SWITCH_SERVER");
        await("switched", () -> closed(tun3) && GoFetchVpnService.state instanceof ConnectedState);
        assertEquals(configs, Collections.frequency(gw.state.requests(token), "/api/v2/config"));
        assertEquals("local-2", prefs.getString("active_server_id", null));
    }

    @Test
    public void heartbeatsThroughSocksStoreGatewayDataAndStopCommandExpires() throws Exception {
        String token = cacheRegisteredClient("local-1");
        Instant tomorrow = Instant.now().plus(1, ChronoUnit.DAYS);
        gw.state.addQuestOffer(token, "q-done", "task-1", 100, 1, tomorrow, null);
        gw.state.addQuestOffer(token, "q-open", "task-2", 200, 1, tomorrow, null);
        // The quest is marked as awaiting a reward. The heartbeat must settle it and remove the
        // entry.
        prefs.edit().putString("QUEST_AWAITING_REWARD_JSON", "{\"q-done\":{\"taskId\":\"task-1\",\"at\":"
                + System.currentTimeMillis() + "}}").commit();
        gw.state.queueSupportReply(token, "We are on it");
        gw.state.setAppConfig("apkDownloadUrl", "https://downloads.example/app.apk");
        GoFetchVpnService service = send("START");
        awaitConnected();
        await("first heartbeat", () -> prefs.getInt("SUPPORT_UNREAD_COUNT", 0) == 1);
        assertTrue(Miragebridge.relayed.contains("127.0.0.1:443"));
        // The first heartbeat after connecting asks for subscriptions. The periodic one below does
        // not.
        assertEquals(true, gw.state.lastRequest(token, "/api/v2/heartbeat").get("need_subscriptions"));
        assertTrue(prefs.getString("QUEST_OFFERS_JSON", "").contains("q-open"));
        assertFalse(prefs.getString("QUEST_AWAITING_REWARD_JSON", "").contains("q-done"));
        assertTrue(prefs.getString("APP_CONFIG_JSON", "").contains("downloads.example"));
        assertTrue(prefs.getString("SUBSCRIPTIONS_JSON", "").contains("paid_premium"));

        // The periodic heartbeat follows 5 s after connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await("periodic heartbeat", () -> Collections.frequency(gw.state.requests(token), "/api/v2/heartbeat") == 2);
        assertEquals(false, gw.state.lastRequest(token, "/api/v2/heartbeat").get("need_subscriptions"));

        gw.state.queueStopCommand(token, "subscription_expired");
        send("REFRESH_STATUS");
        await("expired and stopped", () -> shadowOf(service).isStoppedBySelf());
        assertTrue(GoFetchVpnService.state instanceof ExpiredState);
        assertTrue(events.contains("SubscriptionExpired"));
    }

    @Test
    public void watchdogFailsAnAttemptStillAuthenticatingAfter45s() throws Exception {
        // The running gateway is stopped so port 443 is free for the silent socket.
        gw.stop();
        gw = null;
        // A gateway that accepts connections and never answers keeps the attempt authenticating.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            List<Socket> held = Collections.synchronizedList(new ArrayList<>());
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        held.add(silent.accept());
                    }
                } catch (IOException ignored) {
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
            send("START");
            // At 44 s the attempt has not yet failed. One more second reaches the 45 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
            assertTrue(GoFetchVpnService.state instanceof unnamed.ErrorVpnState);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(GoFetchVpnService.state instanceof ErrorState);
            assertEquals(text(R.string.err_network_unavailable), ((ErrorState) GoFetchVpnService.state).message);
            // Let the hanging lookup end now, into the failed (and so abandoned) attempt.
            synchronized (held) {
                for (Socket s : held) {
                    s.close();
                }
            }
            // This gives the released lookup time to finish inside this test rather than after
            // tearDown.
            Thread.sleep(500);
        }
    }

    @Test
    public void bootWithAutoConnectAndConsentStartsTheService() {
        prefs.edit().putBoolean("AUTO_CONNECT_ON_BOOT", true).commit();
        // A non-null prepare intent means consent is still needed, so boot must not start the
        // service.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((android.app.Application) app).getNextStartedService());

        ShadowVpnService.setPrepareResult(null);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals("START", started.getAction());
        assertEquals(GoFetchVpnService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void healthCheckReportsPingThenBlockedTunnelThenNoInternet() throws Exception {
        cacheRegisteredClient("local-1");
        send("START");
        awaitConnected();
        // The device lists the established tunnel as a VPN network, which the screen checks on resume.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // This lists the network as a VPN transport.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // pingMs holds a measured time when the tunnel works. It is -2 when only direct traffic
        // gets through and -3 when nothing does.
        await("ping", () -> GoFetchVpnService.connectionStatus == ConnectionStatus.NORMAL);
        assertTrue(GoFetchVpnService.pingMs >= 0);

        Miragebridge.stopMirage();
        await("tunnel blocked", () -> GoFetchVpnService.connectionStatus == ConnectionStatus.VPN_BLOCKED_DIRECT_OK);
        assertEquals(-2L, GoFetchVpnService.pingMs);

        gw.stop();
        gw = null;
        await("no internet", () -> GoFetchVpnService.connectionStatus == ConnectionStatus.NO_GLOBAL_INTERNET);
        assertEquals(-3L, GoFetchVpnService.pingMs);
        screen.pause().stop().destroy();
    }

    @Test
    public void xrayServerFailsWithTheEnginesLoadError() throws Exception {
        cacheRegisteredClient("local-1");
        JSONArray servers = new JSONArray(prefs.getString("servers_json", null));
        servers.getJSONObject(0).put("engineType", "xray");
        prefs.edit().putString("servers_json", servers.toString()).commit();
        String message = startAndAwaitError();
        // Formatting with an empty argument yields the message's fixed prefix.
        assertTrue(message, message.startsWith(app.getString(R.string.err_engine_generic, "")));
        assertTrue(message, message.contains("gojni"));
        // The failed start must still close the tunnel it opened.
        await("tun closed", () -> closed(ShadowTunBuilder.tun));
    }
    // ---- Rules and error paths the tests rest on ----

    void install(String pkg) {
        // The package manager knows only installed packages. Installing one lets the Builder
        // shadow's getApplicationInfo succeed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Stops once the connect's heartbeat (the count-th) has ended, so no late answer rewrites the next phase's prefs. */
    void stopAfterHeartbeat(int count) throws InterruptedException {
        String token = prefs.getString("token", null);
        await("heartbeat", () -> Collections.frequency(gw.state.requests(token), "/api/v2/heartbeat") >= count);
        synchronized (controller.get().heartbeatLock) {
            stop();
        }
    }

    void stop() throws InterruptedException {
        send("STOP");
        // The null check makes a phase that never built a tunnel keep waiting and time out,
        // instead of failing inside closed(null).
        await("stopped", () -> GoFetchVpnService.state instanceof DisconnectedState && ShadowTunBuilder.tun != null
                && closed(ShadowTunBuilder.tun));
    }

    @Test
    public void routingModesShapeTheTunnel() throws Exception {
        // Forced routing on first registration: only the popular apps installed go through the tunnel.
        install("org.telegram.messenger");
        gw.state.setForcedRouting(true);
        gw.state.setFreeTrial(1_000 * GatewayState.MB, 3);
        send("START");
        awaitConnected();
        assertEquals("SELECTED_ONLY", prefs.getString("ROUTING_MODE", null));
        assertTrue(prefs.getBoolean("FORCED_ROUTING_NOTICE_PENDING", false));
        assertTrue(ShadowTunBuilder.config.contains("allow org.telegram.messenger"));
        // No own-package exclusion here, because the platform Builder does not allow mixing
        // allowed and disallowed apps.
        assertFalse(ShadowTunBuilder.config.contains("disallow " + app.getPackageName()));
        stopAfterHeartbeat(1);

        // None of the selected apps installed: all traffic, saved as ALL.
        prefs.edit().putStringSet("ROUTING_INCLUDE_APPS", Collections.singleton("com.not.installed")).commit();
        send("START");
        awaitConnected();
        assertEquals("ALL", prefs.getString("ROUTING_MODE", null));
        assertTrue(ShadowTunBuilder.config.contains("disallow " + app.getPackageName()));
        // Checking the whole text also rules out "disallow com.not.installed".
        assertFalse(ShadowTunBuilder.config.toString().contains("allow com.not.installed"));
        stopAfterHeartbeat(2);

        prefs.edit().putString("ROUTING_MODE", "ALL_EXCEPT")
                .putStringSet("ROUTING_EXCLUDE_APPS", Collections.singleton("org.telegram.messenger")).commit();
        send("START");
        awaitConnected();
        assertTrue(ShadowTunBuilder.config.containsAll(List.of("disallow " + app.getPackageName(),
                "disallow org.telegram.messenger")));
    }

    @Test
    public void tunEstablishIsRetriedThenFails() throws Exception {
        cacheRegisteredClient("local-1");
        // Two refusals are retried into a connection. Six are more than the service retries.
        ShadowTunBuilder.failures = 2;
        send("START");
        awaitConnected();
        stop();

        ShadowTunBuilder.failures = 6;
        // Cleared so that assertNull shows no tunnel was established at all.
        ShadowTunBuilder.tun = null;
        assertEquals(text(R.string.err_tun_creation_failed), startAndAwaitError());
        assertNull(ShadowTunBuilder.tun);
    }

    @Test
    public void discoveryFallsBackThroughTheSourcesThenRunsOut() throws Exception {
        gw.state.setFreeTrial(1_000 * GatewayState.MB, 3);
        // With no DNS record the seed domain does not resolve, yet discovery must still find the
        // gateway through another source.
        gw.state.setDnsRecord(System.getProperty("gofetch.seedDomain"), null);
        send("START");
        awaitConnected();
        assertEquals("127.0.0.1", prefs.getString("GATEWAY_IP", null));
        stopAfterHeartbeat(1);

        // The seed resolves to an address where nothing answers: the next source is asked.
        gw.state.setDnsRecord(System.getProperty("gofetch.seedDomain"), "127.0.0.2");
        // Removing the cached gateway address makes discovery run again.
        prefs.edit().remove("SUBSCRIPTIONS_JSON").remove("GATEWAY_IP").commit();
        send("START");
        awaitConnected();
        assertEquals("127.0.0.1", prefs.getString("GATEWAY_IP", null));
        stopAfterHeartbeat(2);

        gw.state.setPublishedGateway(null, null);
        prefs.edit().remove("SUBSCRIPTIONS_JSON").commit();
        assertEquals(text(R.string.err_network_unavailable), startAndAwaitError());
    }

    @Test
    public void serversUnderMaintenanceOrWithUnknownEnginesAreNotChosen() throws Exception {
        gw.state.setFreeTrial(1_000 * GatewayState.MB, 3);
        gw.state.setMaintenance("local-1", true);
        send("START");
        awaitConnected();
        assertEquals("local-2", prefs.getString("active_server_id", null));
        // A server under maintenance is left out of the cached list.
        assertFalse(prefs.getString("servers_json", "").contains("local-1"));

        // A refreshed list with no usable server fails.
        gw.state.removeServer("local-2");
        // With local-2 gone, only a wireguard server remains, and the service must not choose it.
        gw.state.addServer("wg-1", "WG", "DE", "wireguard", 0, "{}", false);
        send("CHANGE_SERVER");
        await("error", () -> GoFetchVpnService.state instanceof ErrorState);
        assertEquals(text(R.string.err_no_server_configs), ((ErrorState) GoFetchVpnService.state).message);
    }

    @Test
    public void planLostMidSessionAlertsButKeepsTunnelAndLimitedIgnoresStop() throws Exception {
        String token = cacheRegisteredClient("local-1");
        send("START");
        awaitConnected();
        await("first heartbeat", () -> gw.state.requests(token).contains("/api/v2/heartbeat"));
        for (java.util.Map<String, Object> sub : gw.state.subscriptionsOf(token)) {
            gw.state.expireSubscription((String) sub.get("id"));
        }
        send("REFRESH_STATUS");
        await("choice offered", () -> events.contains("NoActiveSubscriptionChoice"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(nm).getNotification(1003));
        assertTrue(GoFetchVpnService.state instanceof ConnectedState);

        prefs.edit().putString("CLIENT_SUBSCRIPTION_MODE", "LIMITED").commit();
        gw.state.queueStopCommand(token, "subscription_expired");
        int beats = Collections.frequency(gw.state.requests(token), "/api/v2/heartbeat");
        send("REFRESH_STATUS");
        await("heartbeat", () -> Collections.frequency(gw.state.requests(token), "/api/v2/heartbeat") > beats);
        // The sleep and idle give a late stop a chance to act. In LIMITED mode the tunnel must
        // stay up anyway.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GoFetchVpnService.state instanceof ConnectedState);

        // A plan gained while LIMITED queues the traffic-restored prompt.
        gw.state.grantSubscription(token, "paid_mini", 1_000 * GatewayState.MB, 30);
        send("REFRESH_STATUS");
        await("prompt", () -> prefs.getBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", false));
    }
    @Test
    public void gatewaysAnnouncedInAppConfigAreAskedFirst() throws Exception {
        gw.state.setFreeTrial(1_000 * GatewayState.MB, 3);
        gw.state.addApiServer(false, "127.0.0.1", GatewayServer.GATEWAY_DOMAIN);
        send("START");
        awaitConnected();
        // The first connection found the gateway through the usual sources, not through the
        // announced list.
        assertFalse(prefs.getBoolean("GATEWAY_FROM_API_LIST", true));
        assertTrue(prefs.getString("API_SERVERS_STANDARD_OWN_JSON", "").contains("127.0.0.1"));

        // Neither the seed domain nor the published file answers any more: only the list can.
        gw.state.setDnsRecord(System.getProperty("gofetch.seedDomain"), null);
        gw.state.setPublishedGateway(null, null);
        ParcelFileDescriptor tun = ShadowTunBuilder.tun;
        send("CHANGE_SERVER");
        await("reconnected", () -> closed(tun) && GoFetchVpnService.state instanceof ConnectedState);
        assertTrue(prefs.getBoolean("GATEWAY_FROM_API_LIST", false));
    }

    @Test
    public void limitedModeWithAPlanGoesBackToNormal() throws Exception {
        // A plan the app has not heard of yet: /config in limited mode reveals it, the app refetches normally.
        String token = cacheRegisteredClient("free-1");
        // Without cached subscriptions the app does not know of the plan. Only the limited /config
        // answer reveals it.
        prefs.edit().remove("SUBSCRIPTIONS_JSON").putString("CLIENT_SUBSCRIPTION_MODE", "LIMITED").commit();
        send("START");
        awaitConnected();
        assertEquals("NORMAL", prefs.getString("CLIENT_SUBSCRIPTION_MODE", null));
        // Two requests: the limited one, then the normal refetch.
        assertEquals(2, Collections.frequency(gw.state.requests(token), "/api/v2/config"));
        assertEquals(false, gw.state.lastRequest(token, "/api/v2/config").get("limitedMode"));
        assertEquals("local-1", prefs.getString("active_server_id", null));
        stopAfterHeartbeat(1);

        // A cached active plan in limited mode: back to NORMAL before asking.
        prefs.edit().putString("CLIENT_SUBSCRIPTION_MODE", "LIMITED").commit();
        send("START");
        awaitConnected();
        assertEquals("NORMAL", prefs.getString("CLIENT_SUBSCRIPTION_MODE", null));
        // One more /config, made directly in normal mode.
        assertEquals(3, Collections.frequency(gw.state.requests(token), "/api/v2/config"));
        assertEquals(false, gw.state.lastRequest(token, "/api/v2/config").get("limitedMode"));
    }
}
