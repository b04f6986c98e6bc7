package com.example.gofetch.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.gofetch.TestSupport;

import gofetch.server.GatewayServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivatedSubscription;
import unnamed.BaseOptions;

@RunWith(RobolectricTestRunner.class)
public class PurchaseSubscriptionActivityTest {
    private GatewayServer gw;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.dropOpenScreens();
        gw = GatewayServer.start();
        gw.state.registerToken("tok-buyer");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the activity built in each test already sees the token
        // and the local gateway address.
        prefs.edit().putString("token", "tok-buyer").putString("GATEWAY_IP", "127.0.0.1")
                .putString("GATEWAY_DOMAIN", GatewayServer.GATEWAY_DOMAIN).commit();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.dropOpenScreens();
        gw.stop();
    }


    @Test
    public void redeemedKeyStoresGatewaySubscriptionAndQueuesDialog() throws Exception {
        // Only the key name and the type "paid_month" are checked below.
        gw.state.createKey("KEY-42", "paid_month", 50_000_000_000L, 30, 1);
        PurchaseSubscriptionActivity activity = Robolectric.buildActivity(PurchaseSubscriptionActivity.class).setup().get();
        // The key is entered with its "gofetch:" prefix; the gateway receives only "KEY-42".
        activity.etActivationKey.setText("gofetch:KEY-42");
        activity.btnActivateKey.performClick();
        // Activation completes asynchronously; poll until the screen is finishing.
        TestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("KEY-42", gw.state.lastRequest("/api/v2/redeem-key").get("key"));
        JSONArray subs = new JSONArray(prefs.getString("SUBSCRIPTIONS_JSON", "[]"));
        assertEquals(1, subs.length());
        assertEquals("paid_month", subs.getJSONObject(0).getString("type"));
        java.util.List<ActivatedSubscription> queued = BaseOptions.pendingActivatedSubscriptions();
        assertEquals(1, queued.size());
        // The queued dialog entry refers to the same subscription id that was stored.
        assertEquals(subs.getJSONObject(0).getString("id"), queued.get(0).subscriptionId);
    }

    @Test
    public void planLinkOpensBrowserAndKeyErrorsShowUnderTheField() throws Exception {
        prefs.edit().putString("APP_CONFIG_JSON", "{\"purchaseLinks\":[{\"title\":\"Month\",\"url\":\"https://gofetch.test/buy\"}]}").commit();
        PurchaseSubscriptionActivity activity = Robolectric.buildActivity(PurchaseSubscriptionActivity.class).setup().get();
        android.view.ViewGroup links = activity.findViewById(com.gofetchsecure.app.R.id.containerPlanLinks);
        // The container's first child is the single "Month" link from the stored config.
        links.getChildAt(0).performClick();
        android.content.Intent browse = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://gofetch.test/buy", browse.getDataString());

        // Without the "gofetch:" prefix the key is refused at once: the format error is set
        // synchronously, with no wait.
        activity.etActivationKey.setText("ABC-123");
        activity.btnActivateKey.performClick();
        assertEquals(activity.getString(com.gofetchsecure.app.R.string.err_key_invalid_format), activity.tvActivationKeyError.getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.tvActivationKeyError.getVisibility());

        // A well-formed key the gateway does not know; its error appears only after the request,
        // so wait for activationInProgress to clear.
        activity.etActivationKey.setText("gofetch:NOPE");
        activity.btnActivateKey.performClick();
        TestSupport.waitFor(() -> !activity.activationInProgress);
        assertEquals(activity.getString(com.gofetchsecure.app.R.string.err_key_invalid), activity.tvActivationKeyError.getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.tvActivationKeyError.getVisibility());
        assertTrue(!activity.isFinishing());
        // A refused key leaves SUBSCRIPTIONS_JSON unwritten.
        assertEquals(null, prefs.getString("SUBSCRIPTIONS_JSON", null));
    }
}
