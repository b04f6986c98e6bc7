package com.example.gofetch.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.example.gofetch.MainActivity;
import com.example.gofetch.TestSupport;
import com.example.gofetch.routing.AppSelectActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import java.net.ServerSocket;
import java.time.Instant;

import miragebridge.Miragebridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AvatarHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuestActivityTest {
    private GatewayServer gw;
    private SharedPreferences prefs;
    private GoFetchVpnService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.dropOpenScreens();
        gw = GatewayServer.start();
        gw.state.registerToken("tok-q");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        prefs.edit().putString("token", "tok-q").putString("GATEWAY_IP", "127.0.0.1")
                .putString("GATEWAY_DOMAIN", GatewayServer.GATEWAY_DOMAIN).commit();
        // The tunnel is up: the engine's SOCKS inbound carries the heartbeat.
        int port;
        // Port 0 lets the system pick a free port; the socket is closed so the engine can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Miragebridge.startMirage("{\"inbounds\":[{\"protocol\":\"socks\",\"port\":" + port + "}]}", 0);
        // The app is pointed at the same port the engine listens on.
        AvatarHelpers.socksPort = port;
        service = Robolectric.buildService(GoFetchVpnService.class).get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.dropOpenScreens();
        // Reset to -1 and stop the engine so no later test reaches this test's inbound.
        AvatarHelpers.socksPort = -1;
        Miragebridge.stopMirage();
        gw.stop();
    }


    /**
     * Moves the last request time one full throttle interval back, so refreshStatus(true) is not
     * held back by the throttle.
     */
    private void heartbeat() {
        service.lastHeartbeatRequestTime = SystemClock.elapsedRealtime() - service.THROTTLE_INTERVAL_MS;
        service.refreshStatus(true);
    }

    @Test
    public void heartbeatOfferIsShownCompletedReportedAndRewarded() throws Exception {
        // Offer q-7 for task2 with reward 300, expiring one day from now; the 300 reappears in the
        // reward dialog.
        gw.state.addQuestOffer("tok-q", "q-7", "task2", 300, 7, Instant.now().plusSeconds(86400), null);
        heartbeat();
        // The heartbeat stores offers in QUEST_OFFERS_JSON; wait until this one is there before
        // building the main screen.
        TestSupport.waitFor(() -> prefs.getString("QUEST_OFFERS_JSON", "").contains("q-7"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView badge = main.findViewById(R.id.tvQuestBadge);
        // "!" marks an open quest offer.
        assertEquals("!", badge.getText().toString());
        main.findViewById(R.id.btnQuest).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        QuestActivity quests = Robolectric.buildActivity(QuestActivity.class, intent).setup().get();
        assertEquals(View.GONE, quests.findViewById(R.id.tvQuestEmpty).getVisibility());
        assertEquals(quests.getString(R.string.quest_task2_description),
                ((TextView) quests.findViewById(R.id.tvQuestTask)).getText().toString());

        // task2 is opening the per-app routing screen.
        Robolectric.buildActivity(AppSelectActivity.class).setup();
        TestSupport.waitFor(() -> gw.state.lastRequest("/api/v2/quest/complete") != null);
        assertEquals("q-7", gw.state.lastRequest("/api/v2/quest/complete").get("questOfferId"));

        // The gateway's reward subscription arrives with the next heartbeat: the reward dialog follows.
        heartbeat();
        // Wait for the reward dialog specifically, recognised by its amount view, not just any
        // dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvQuestRewardAmount) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String amount = ((TextView) dialog.findViewById(R.id.tvQuestRewardAmount)).getText().toString();
        assertTrue(amount, amount.contains("300"));
    }

    @Test
    public void rejectedReportIsResentThroughHeartbeat() throws Exception {
        gw.state.addQuestOffer("tok-q", "q-8", "task2", 200, 3, null, null);
        heartbeat();
        TestSupport.waitFor(() -> prefs.getString("QUEST_OFFERS_JSON", "").contains("q-8"));
        // With the quest rate limit at 0 the direct completion report is refused, so no
        // subscription is credited yet.
        gw.state.setRateLimit("quest", 0);
        Robolectric.buildActivity(AppSelectActivity.class).setup();
        TestSupport.waitFor(() -> gw.state.requests().contains("/api/v2/quest/complete"));
        assertTrue(gw.state.subscriptionsOf("tok-q").isEmpty());

        heartbeat();
        // This test's two heartbeat() calls give two heartbeat requests; the second carries the
        // unreported completion.
        TestSupport.waitFor(() -> gw.state.requests().stream().filter("/api/v2/heartbeat"::equals).count() == 2);
        Object sent = gw.state.lastRequest("/api/v2/heartbeat").get("pending_quest_completions");
        assertTrue(String.valueOf(sent), String.valueOf(sent).contains("q-8"));
        // The completion resent with the heartbeat is what credits the "quest" subscription.
        assertEquals("quest", gw.state.subscriptionsOf("tok-q").get(0).get("type"));
    }

    @Test
    public void checklistCountsActionsAndCompletesOnTheLast() throws Exception {
        gw.state.addQuestOffer("tok-q", "q-9", "task1", 100, 2, null, null);
        heartbeat();
        TestSupport.waitFor(() -> prefs.getString("QUEST_OFFERS_JSON", "").contains("q-9"));
        // Two of the three counted actions were done earlier.
        prefs.edit().putStringSet("QUEST_PROGRESS_q-9", new java.util.HashSet<>(java.util.Arrays.asList("REFRESH_SERVERS", "SPEED_TEST"))).commit();
        // task1 counts three actions; two are pre-stored under QUEST_PROGRESS_q-9, so progress
        // reads "Done: 2 of 3".
        QuestActivity quests = Robolectric.buildActivity(QuestActivity.class).setup().get();
        assertEquals("Done: 2 of 3", ((TextView) quests.findViewById(R.id.tvQuestProgress)).getText().toString());
        // Nothing is reported before the last counted action.
        assertTrue(gw.state.lastRequest("/api/v2/quest/complete") == null);

        // Opening support is the last one: the quest completes and is reported.
        Robolectric.buildActivity(com.example.gofetch.support.SupportActivity.class).setup();
        TestSupport.waitFor(() -> gw.state.lastRequest("/api/v2/quest/complete") != null);
        assertEquals("task1", gw.state.lastRequest("/api/v2/quest/complete").get("taskId"));
    }
}
