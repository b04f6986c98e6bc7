package com.example.gofetch.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gofetch.MainActivity;
import com.example.gofetch.TestSupport;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import org.json.JSONObject;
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
public class RewardedAdTest {
    private GatewayServer gw;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before the gateway starts, so no screen left from an earlier test reacts to this
        // test's broadcasts.
        TestSupport.dropOpenScreens();
        gw = GatewayServer.start();
        gw.state.registerToken("tok-ads");
        // The rejection test calls this again with the same values, but with 0 in place of the 5.
        gw.state.setAds(true, 5, 600, 500, 1);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        // The token matches the one registered above. The first registration is 2 × 3,600,000 ms,
        // two hours, before now. commit() finishes before any activity is built.
        prefs.edit().putString("token", "tok-ads").putString("GATEWAY_IP", "127.0.0.1")
                .putString("GATEWAY_DOMAIN", GatewayServer.GATEWAY_DOMAIN)
                .putLong("ADS_FIRST_REGISTRATION_AT_MS", System.currentTimeMillis() - 2 * 3600_000L)
                .putString("APP_CONFIG_JSON", new JSONObject().put("adsEnabled", true).put("adsNetwork", "yandex")
                        .put("adsTestMode", true).put("adsCredit", 5).put("adsNextInSec", 0).toString())
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.dropOpenScreens();
        gw.stop();
    }


    /**
     * Measures and lays out the list at a fixed 1080×4000. Only laid-out rows exist as child
     * views, so without this findViewById finds no button.
     */
    private static View adButton(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvSubscriptions);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewById(R.id.btnWatchAd);
    }

    private static MainActivity watchAd() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull("no ad row", adButton(activity));
        TestSupport.waitFor(() -> adButton(activity).isEnabled());
        adButton(activity).performClick();
        // A toast is the outcome either way, reward or error, so this waits for any toast rather
        // than a particular text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void watchedAdIsReportedAndRewardToastShown() throws Exception {
        watchAd();
        assertNotNull(gw.state.lastRequest("/api/v2/ads/viewed"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("You received 500"));
        assertTrue(prefs.getString("SUBSCRIPTIONS_JSON", "").contains("ad_reward"));
    }

    @Test
    public void rejectedViewShowsMappedErrorAndIntroShowsOnce() throws Exception {
        gw.state.setAds(true, 0, 600, 500, 1);
        MainActivity activity = watchAd();
        assertEquals(activity.getString(R.string.err_ads_daily_limit), ShadowToast.getTextOfLatestToast());
        // A rejected view must add no reward to the stored subscriptions.
        assertTrue(!prefs.getString("SUBSCRIPTIONS_JSON", "").contains("ad_reward"));

        // Runs tasks posted up to 4 s ahead, which lets the delayed intro dialog appear.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        android.app.Dialog intro = ShadowDialog.getLatestDialog();
        assertNotNull(intro.findViewById(R.id.tvAdsIntroTitle));
        assertTrue(prefs.getBoolean("ADS_INTRO_SHOWN", false));
        intro.dismiss();
        // Clears the recorded dialogs, so the check below sees only what the second main screen
        // opens.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        android.app.Dialog later = ShadowDialog.getLatestDialog();
        // ADS_INTRO_SHOWN is now stored, so a new main screen must show no intro.
        assertTrue(later == null || later.findViewById(R.id.tvAdsIntroTitle) == null);
    }
}
