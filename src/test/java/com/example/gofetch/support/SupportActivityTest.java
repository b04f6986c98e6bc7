package com.example.gofetch.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.example.gofetch.TestSupport;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    private GatewayServer gw;

    /** A fresh WorkManager on this test's application (Robolectric keeps statics between tests). */
    static void initWorkManager(Context app) {
        // Both singletons must be cleared, or initialize would meet an instance bound to an
        // earlier test's application.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    /** Message text + status of each bubble the chat shows, e.g. "Hi|✓". */
    static List<String> bubbles(SupportActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rvSupportMessages);
        // Nothing draws the view here, so it is measured and laid out by hand. 20000 px is tall
        // enough for every row to be bound, so getChildCount covers the whole chat.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView status = row.findViewById(R.id.tvStatus);
            // A bubble whose status is hidden reads as bare text, e.g. "Hi". A shown status is
            // appended after a bar, e.g. "Hi|✓".
            out.add(((TextView) row.findViewById(R.id.textMessage)).getText()
                    + (status.getVisibility() == View.VISIBLE ? "|" + status.getText() : ""));
        }
        return out;
    }

    @Before
    public void setUp() throws Exception {
        gw = GatewayServer.start();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    @Test
    public void sendsToGatewayMarksSentAndMapsErrorsAndLimits() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        initWorkManager(app);
        String token = gw.state.registerToken("chat-token");
        SharedPreferences prefs = app.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        // The unread count starts at 2, so opening the chat must visibly reset it to 0 and
        // broadcast the change once.
        prefs.edit().putString("token", token).putString("GATEWAY_IP", "127.0.0.1")
                .putString("GATEWAY_DOMAIN", GatewayServer.GATEWAY_DOMAIN).putInt("SUPPORT_UNREAD_COUNT", 2).commit();
        AtomicInteger unreadBroadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unreadBroadcasts.incrementAndGet();
            }
        }, new IntentFilter("SUPPORT_UNREAD_CHANGED"));

        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class).setup();
        SupportActivity screen = controller.get();
        assertEquals(Arrays.asList("Write to us and we will answer here. Replies usually arrive within a day."), bubbles(screen));
        assertEquals(0, prefs.getInt("SUPPORT_UNREAD_COUNT", -1));
        assertEquals(1, unreadBroadcasts.get());

        EditText input = screen.findViewById(R.id.etSupportMessage);
        View send = screen.findViewById(R.id.btnSendSupportMessage);
        // The surrounding spaces must be trimmed before the message is shown and sent.
        input.setText("  Hello support  ");
        send.performClick();
        // The bubble appears at once with the pending "…" status. The input is cleared and Send
        // stays disabled until the request ends.
        assertEquals(Arrays.asList("Hello support|…"), bubbles(screen));
        assertEquals("", input.getText().toString());
        assertFalse(send.isEnabled());
        TestSupport.waitFor(() -> send.isEnabled());
        List<String> shown = bubbles(screen);
        assertEquals("Hello support|✓", shown.get(0));
        assertEquals("Message delivered. We will reply in this chat.", shown.get(1));
        List<Map<String, Object>> inbox = gw.state.supportMessages(token);
        assertEquals("Hello support", inbox.get(0).get("message"));
        // A delivered message records when the wait began and enqueues the heartbeat polling work.
        assertTrue(prefs.getLong("SUPPORT_AWAITING_SINCE_MS", 0) > 0);
        WorkInfo heartbeat = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SupportHeartbeat").get(10, TimeUnit.SECONDS).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, heartbeat.getState());

        // The gateway refuses: the bubble goes away, the draft comes back, the mapped toast shows.
        gw.state.setRateLimit("support", 1);
        input.setText("Second");
        send.performClick();
        TestSupport.waitFor(() -> send.isEnabled());
        assertEquals("Second", input.getText().toString());
        // There are still two bubbles, the first message and the delivery notice, because the
        // refused one was removed.
        assertEquals(2, bubbles(screen).size());
        assertEquals("Too many requests. Please wait a moment", ShadowToast.getTextOfLatestToast());

        // Client-side limits: size in UTF-8 bytes, then 15 sends per minute.
        char[] big = new char[3847];
        Arrays.fill(big, 'ж');
        input.setText(new String(big));
        send.performClick();
        assertEquals("The message is too long", ShadowToast.getTextOfLatestToast());
        long now = System.currentTimeMillis();
        StringBuilder times = new StringBuilder("[");
        // 15 sends stamped 44.5 s ago fill the one-minute window. The oldest leaves it in 60 −
        // 44.5 = 15.5 s, shown as "15 s".
        for (int i = 0; i < 15; i++) {
            times.append(i == 0 ? "" : ",").append(now - 44_500 + i);
        }
        prefs.edit().putString("SUPPORT_SEND_TIMES_JSON", times.append("]").toString()).commit();
        input.setText("Third");
        send.performClick();
        assertEquals("Too many messages. Try again in 15 s", ShadowToast.getTextOfLatestToast());
        // Neither client-side rejection reached the gateway, and the refused send did not either.
        assertEquals(1, gw.state.supportMessages(token).size());

        // Closing the chat unregisters its reply receiver.
        controller.pause().stop().destroy();
        // LocalBroadcastManager has no public way to list receivers, so its private map is read.
        assertFalse(((Map<?, ?>) ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers"))
                .containsKey(screen.replyReceiver));
    }
}
