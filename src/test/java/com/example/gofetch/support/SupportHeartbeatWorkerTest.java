package com.example.gofetch.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.WorkForegroundUpdater;
import androidx.work.impl.utils.WorkProgressUpdater;

import com.example.gofetch.TestSupport;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupportHeartbeatWorkerTest {
    private GatewayServer gw;

    @Before
    public void setUp() throws Exception {
        gw = GatewayServer.start();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    /**
     * Finished runs stay in the unique-work history, so the list can hold several entries. Only
     * the one still ENQUEUED is the next run.
     */
    private static WorkInfo scheduled(Context app) throws Exception {
        List<WorkInfo> all = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SupportHeartbeat").get(10, TimeUnit.SECONDS);
        for (WorkInfo info : all) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                return info;
            }
        }
        return null;
    }

    /** Runs the scheduled worker as WorkManager would after its delay (which runs on the host clock). */
    private static ListenableWorker.Result runScheduled(Context app, boolean reschedules) throws Exception {
        WorkInfo info = scheduled(app);
        WorkManagerImpl wm = WorkManagerImpl.getInstance(app);
        // These are the parameters WorkManager would pass, carrying the enqueued run's id and tags
        // on run attempt 0, so the worker acts as that run.
        WorkerParameters params = new WorkerParameters(info.getId(), Data.EMPTY, info.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, wm.getConfiguration().getExecutor(), wm.getWorkTaskExecutor(),
                wm.getConfiguration().getWorkerFactory(),
                new WorkProgressUpdater(wm.getWorkDatabase(), wm.getWorkTaskExecutor()),
                new WorkForegroundUpdater(wm.getWorkDatabase(), wm.getProcessor(), wm.getWorkTaskExecutor()));
        // doWork runs on the test thread, so the test does not wait out the scheduled delay.
        ListenableWorker.Result result = new SupportHeartbeatWorker(app, params).doWork();
        // This runs what the worker posted to the main thread, such as chat updates.
        ShadowLooper.idleMainLooper();
        // When a next run is expected, wait until the ENQUEUED entry is no longer the one just
        // run. Otherwise the next call would pick up the same work again. A failed query counts as
        // not yet.
        TestSupport.waitFor(() -> {
            if (!reschedules) {
                return true;
            }
            try {
                WorkInfo next = scheduled(app);
                return next == null || !next.getId().equals(info.getId());
            } catch (Exception e) {
                return false;
            }
        });
        return result;
    }

    @Test
    public void pollsGatewayDirectlyUntilTheReplyArrives() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SupportActivityTest.initWorkManager(app);
        String token = gw.state.registerToken("worker-token");
        SharedPreferences prefs = app.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        prefs.edit().putString("token", token).putString("GATEWAY_IP", "127.0.0.1")
                .putString("GATEWAY_DOMAIN", GatewayServer.GATEWAY_DOMAIN).commit();

        SupportActivity chat = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.etSupportMessage)).setText("Is anyone there?");
        chat.findViewById(R.id.btnSendSupportMessage).performClick();
        TestSupport.waitFor(() -> chat.findViewById(R.id.btnSendSupportMessage).isEnabled());
        WorkInfo first = scheduled(app);
        // The worker is enqueued under its class name as a tag.
        assertTrue(first.getTags().contains(SupportHeartbeatWorker.class.getName()));

        // No VPN heartbeat yet: a direct one succeeds (no replies) and the next run is scheduled.
        assertEquals(ListenableWorker.Result.success(), runScheduled(app, true));
        assertTrue(prefs.getLong("LAST_SUCCESSFUL_HEARTBEAT_MS", 0) > 0);
        assertNotEquals(first.getId(), scheduled(app).getId());

        // A fresh heartbeat: no direct request, so the queued reply stays on the gateway.
        gw.state.queueSupportReply(token, "Yes, we are here.");
        runScheduled(app, true);
        // The expected string is how bubbles() renders a reply: status shown, empty text after the
        // bar.
        assertFalse(SupportActivityTest.bubbles(chat).contains("Yes, we are here.|"));

        // Stale again: the reply is fetched, shown in the open chat (so not counted unread), and the polling chain stops.
        prefs.edit().putLong("LAST_SUCCESSFUL_HEARTBEAT_MS", System.currentTimeMillis() - 11 * 60_000L).commit();
        // No next run is awaited, because fetching the reply ends the polling chain.
        assertEquals(ListenableWorker.Result.success(), runScheduled(app, false));
        assertTrue(SupportActivityTest.bubbles(chat).contains("Yes, we are here.|"));
        assertEquals(0, prefs.getInt("SUPPORT_UNREAD_COUNT", -1));
        // Clearing the awaiting mark is what stops further scheduling.
        assertFalse(prefs.contains("SUPPORT_AWAITING_SINCE_MS"));
    }
}
