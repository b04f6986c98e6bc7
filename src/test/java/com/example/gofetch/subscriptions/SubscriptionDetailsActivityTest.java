package com.example.gofetch.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;
import gofetch.server.GatewayState;
import gofetch.server.Json;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailsActivityTest {
    private GatewayServer gw;

    @Before
    public void setUp() throws Exception {
        gw = GatewayServer.start();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    /** Polls while the device clock runs 4x fast: gateway calls are spaced 6.5 s apart by SystemClock. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of at least 50 ms real time, each advancing the looper 200 ms: over 20 s of
        // wall time and 80 s of device time, room for about 12 gateway calls at 6.5 s spacing.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        // Fails the test if the condition never held within that budget.
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SubscriptionDetailsActivity open(String id) {
        // As the main screen's subscription card opens it (ActionHandler kind 0).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionDetailsActivity.class)
                .putExtra("EXTRA_SUBSCRIPTION_ID", id);
        return Robolectric.buildActivity(SubscriptionDetailsActivity.class, intent).setup().get();
    }

    /** The token, cached gateway and the subscriptions the last heartbeat brought. */
    private SharedPreferences signIn(String token) {
        // SUBSCRIPTIONS_JSON is a snapshot of the gateway's state at this moment, so call this
        // after addSubscription and addTraffic.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        prefs.edit().putString("token", token).putString("GATEWAY_IP", "127.0.0.1")
                .putString("GATEWAY_DOMAIN", GatewayServer.GATEWAY_DOMAIN)
                .putString("SUBSCRIPTIONS_JSON", Json.write(gw.state.subscriptionsOf(token))).commit();
        return prefs;
    }

    @Test
    public void showsPlanAndManagesDevicesThroughTheGateway() throws Exception {
        String token = gw.state.registerToken("owner-token");
        String other = gw.state.registerToken("other-token");
        // A limit of 10_000_000_000 with 2_500_000_000 used gives the 25% below; 3 is the device
        // limit shown as "of 3".
        String subId = gw.state.addSubscription(token, "paid_pro", 10_000_000_000L,
                Instant.now().plus(30, ChronoUnit.DAYS), 3, 0, 0);
        gw.state.addTraffic(token, subId, 2_500_000_000L);
        SharedPreferences prefs = signIn(token);

        // An id not among the cached subscriptions shows a toast and finishes the screen.
        SubscriptionDetailsActivity missing = open("sub-unknown");
        assertEquals("Subscription not found", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        SubscriptionDetailsActivity screen = open(subId);
        assertEquals("Active", text(screen, R.id.tvDetailsStatus));
        assertEquals("25%", text(screen, R.id.tvDetailsPercent));
        assertEquals(View.GONE, screen.findViewById(R.id.cardSharedNotice).getVisibility());
        // The device list comes from the gateway; at first it holds only this device, marked as
        // current.
        await(() -> text(screen, R.id.tvDevicesHeader).equals("Devices: 1 of 3"));
        ViewGroup rows = screen.findViewById(R.id.containerDevices);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tvDeviceCurrentBadge).getVisibility());

        // Add: this device's own ID (pasted) is refused on the client; the other's scanned QR is added.
        screen.findViewById(R.id.btnAddDevice).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("id", " " + GatewayState.refHash(token).toUpperCase() + " "));
        // Paste trims the spaces around the clipboard text.
        add.findViewById(R.id.btnAddDevicePaste).performClick();
        assertEquals(GatewayState.refHash(token).toUpperCase(), ((EditText) add.findViewById(R.id.etAddDeviceToken)).getText().toString());
        add.findViewById(R.id.btnAddDeviceConfirm).performClick();
        assertEquals("This is the ID of this device", ((TextView) add.findViewById(R.id.tvAddDeviceError)).getText().toString());
        add.findViewById(R.id.btnAddDeviceScan).performClick();
        // The scanner is started for a result; the reply carries "gofetch-device:" followed by the
        // other token's hash.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PortraitCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "gofetch-device:" + GatewayState.refHash(other)));
        // Wait on the toast: the add goes through the gateway first.
        await(() -> "Device added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Devices: 2 of 3", text(screen, R.id.tvDevicesHeader));
        assertTrue(!add.isShowing());
        // After the add, a rename hint dialog opens; closing it sets DEVICE_RENAME_HINT_SHOWN.
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.btnCloseRenameHint).performClick();
        assertTrue(prefs.getBoolean("DEVICE_RENAME_HINT_SHOWN", false));

        // Rename stays local; remove asks first, then the gateway drops the device.
        rows.getChildAt(1).findViewById(R.id.layoutDeviceName).performClick();
        // Row 1, the device just added, opened the rename dialog.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etDeviceName)).setText("Tablet");
        rename.findViewById(R.id.btnDeviceRenameSave).performClick();
        assertEquals("Tablet", ((TextView) rows.getChildAt(1).findViewById(R.id.tvDeviceModel)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.tvDeviceRemove).performClick();
        // Removal happens only through the positive button of the confirmation dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(screen, R.id.tvDevicesHeader).equals("Devices: 1 of 3"));
        assertEquals(1, rows.getChildCount());
    }

    /** Row label -> value, as listed under the traffic bar. */
    private static Map<String, String> rows(Activity a) {
        // Labels are keys, so a duplicate label would keep only the last row's value; insertion
        // order is kept.
        ViewGroup container = a.findViewById(R.id.containerDetailsRows);
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            out.put(((TextView) row.findViewById(R.id.tvDetailRowLabel)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tvDetailRowValue)).getText().toString());
        }
        return out;
    }

    @Test
    public void expiryOutranksExhaustionAndBlocksAddingWhileIdRowCopies() throws Exception {
        String token = gw.state.registerToken("owner-token");
        // A limit of 1_000_000_000 with 1_200_000_000 used is 120%, shown as 100% and capped at
        // progress 100.
        String used = gw.state.addSubscription(token, "paid_mini", 1_000_000_000L,
                Instant.now().plus(5, ChronoUnit.DAYS), 3, 0, 0);
        gw.state.addTraffic(token, used, 1_200_000_000L);
        // Expired a day ago and also over its limit; its status reads Expired, so expiry outranks
        // exhaustion.
        String old = gw.state.addSubscription(token, "gift", 1_000_000_000L,
                Instant.now().minus(1, ChronoUnit.DAYS), 3, 512, 0);
        gw.state.addTraffic(token, old, 1_200_000_000L);
        signIn(token);

        SubscriptionDetailsActivity exhausted = open(used);
        // Titles come from the type: paid_mini gives "Mini", gift gives "GIFT".
        assertEquals("Mini", text(exhausted, R.id.tvDetailsTitle));
        assertEquals("Traffic used up", text(exhausted, R.id.tvDetailsStatus));
        assertEquals("100%", text(exhausted, R.id.tvDetailsPercent));
        assertEquals(100, ((ProgressBar) exhausted.findViewById(R.id.detailsProgress)).getProgress());
        assertEquals("3", rows(exhausted).get("Max devices"));
        // The hint appears only after loading, so it is awaited.
        await(() -> exhausted.findViewById(R.id.tvAddDeviceHint).getVisibility() == View.VISIBLE);
        assertEquals("Devices cannot be added while the traffic is used up", text(exhausted, R.id.tvAddDeviceHint));
        // While the hint is shown, the add button is hidden.
        assertEquals(View.GONE, exhausted.findViewById(R.id.btnAddDevice).getVisibility());

        SubscriptionDetailsActivity expired = open(old);
        assertEquals("GIFT", text(expired, R.id.tvDetailsTitle));
        assertEquals("Expired", text(expired, R.id.tvDetailsStatus));
        Map<String, String> shown = rows(expired);
        assertTrue(shown.containsKey("Expired on"));
        assertTrue(shown.containsKey("Speed after the limit"));
        await(() -> expired.findViewById(R.id.tvAddDeviceHint).getVisibility() == View.VISIBLE);
        // The expiry hint wins over the exhaustion hint for this over-limit subscription.
        assertEquals("Devices cannot be added to an expired subscription", text(expired, R.id.tvAddDeviceHint));

        ViewGroup container = expired.findViewById(R.id.containerDetailsRows);
        // The last detail row is the ID row; tapping it copies the subscription id.
        container.getChildAt(container.getChildCount() - 1).performClick();
        ClipboardManager clipboard = (ClipboardManager)
                expired.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(old, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID copied", ShadowToast.getTextOfLatestToast());
    }
}
