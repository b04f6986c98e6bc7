package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.io.CloseableKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subscription post-processing after a config or heartbeat response (the "subscription
 * activated" popups and the stale "subscription ended" alert), the gateway address published
 * for the GITHUB lookup, and Kotlin's closeFinally.
 */
public abstract class BaseOptions {
    private static final String KNOWN_IDS = "KNOWN_SUBSCRIPTION_IDS";
    private static final String PENDING_ACTIVATED = "PENDING_ACTIVATED_SUBSCRIPTIONS_JSON";

    /** Closes the resource; a close failure is added to cause, which is rethrown by the caller. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * Queues an activation popup for every active subscription the client has not seen before.
     * Quest and ad rewards are left out: they have popups of their own.
     */
    public static synchronized void applySubscriptions(Context context, String subscriptionsJson) {
        if (subscriptionsJson == null) {
            return;
        }
        JSONArray subscriptions;
        try {
            subscriptions = new JSONArray(subscriptionsJson);
        } catch (Exception e) {
            return;
        }
        SharedPreferences prefs = VpnDataManager.getVpnPrefs();
        Set<String> stored = prefs.getStringSet(KNOWN_IDS, null);
        Set<String> known = stored != null ? new HashSet<>(stored) : new HashSet<String>();
        List<ActivatedSubscription> pending = pendingActivatedSubscriptions();
        for (ActivatedSubscription sub : pending) {
            known.add(sub.subscriptionId);
        }
        boolean queued = false;
        for (int i = 0; i < subscriptions.length(); i++) {
            JSONObject sub = subscriptions.optJSONObject(i);
            String id = sub != null ? sub.optString("id", "") : "";
            if (id.length() == 0 || !known.add(id)) {
                continue;
            }
            String type = sub.optString("type", "").trim().toLowerCase(Locale.ROOT);
            String expiresAt = sub.optString("expires_at", "");
            if (type.startsWith("quest") || type.startsWith("ad_reward") || isExpired(expiresAt)) {
                continue;
            }
            String title = SubscriptionTypes.styleFor(context, type).label;
            boolean isPurchase = type.startsWith("paid_");
            boolean isBonus = !isPurchase;
            pending.add(new ActivatedSubscription(id, title, isBonus, isPurchase, sub.optLong("traffic_limit", 0L), expiresAt));
            queued = true;
        }
        SharedPreferences.Editor editor = prefs.edit().putStringSet(KNOWN_IDS, known);
        if (queued) {
            editor.putString(PENDING_ACTIVATED, toJson(pending).toString());
        }
        editor.apply();
    }

    /** Tells the main screen about queued activation popups, if any. */
    public static void startMonitoring(Context context) {
        if (!pendingActivatedSubscriptions().isEmpty()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_NEW_SUBSCRIPTION_ALERT"));
        }
    }

    /** With an active subscription again, the "subscription ended" alert (1003) no longer applies. */
    public static void stopMonitoring(Context context) {
        if (VpnDataManager.hasActiveSubscription(VpnDataManager.getVpnPrefs().getString("SUBSCRIPTIONS_JSON", null))) {
            ((NotificationManager) context.getSystemService("notification")).cancel(1003);
        }
    }

    public static synchronized List<ActivatedSubscription> pendingActivatedSubscriptions() {
        ArrayList<ActivatedSubscription> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(VpnDataManager.getVpnPrefs().getString(PENDING_ACTIVATED, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new ActivatedSubscription(o.getString("subscriptionId"), o.optString("title", ""),
                        o.optBoolean("isBonus", false), o.optBoolean("isPurchase", false),
                        o.optLong("trafficAmount", 0L), o.optString("expiryDate", "")));
            }
        } catch (Exception e) {
            // a damaged queue shows no popups
        }
        return list;
    }

    /** Ids queued here count as seen, so a later response does not queue them again. */
    public static synchronized void savePendingActivatedSubscriptions(List remaining) {
        SharedPreferences prefs = VpnDataManager.getVpnPrefs();
        Set<String> stored = prefs.getStringSet(KNOWN_IDS, null);
        Set<String> known = stored != null ? new HashSet<>(stored) : new HashSet<String>();
        for (Object item : remaining) {
            known.add(((ActivatedSubscription) item).subscriptionId);
        }
        prefs.edit().putString(PENDING_ACTIVATED, toJson(remaining).toString()).putStringSet(KNOWN_IDS, known).apply();
    }

    /**
     * The gateway published as {"ip": ..., "domain": ...} at the address the gofetch.githubAddressUrl
     * setting names; null when no address is set or the file has no usable entry.
     */
    public static ApiGateway fetchGithubAddress() throws Exception {
        String url = System.getProperty("gofetch.githubAddressUrl", "");
        if (url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) >= 0) {
                    out.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            String ip = json.optString("ip", "").trim();
            String domain = json.optString("domain", "").trim();
            return ip.length() == 0 || domain.length() == 0 ? null : new ApiGateway(ip, domain);
        } finally {
            connection.disconnect();
        }
    }

    private static boolean isExpired(String expiresAt) {
        try {
            return !OffsetDateTime.parse(expiresAt).toInstant().isAfter(Instant.now());
        } catch (Exception e) {
            return true;
        }
    }

    private static JSONArray toJson(List subscriptions) {
        JSONArray array = new JSONArray();
        for (Object item : subscriptions) {
            ActivatedSubscription sub = (ActivatedSubscription) item;
            try {
                array.put(new JSONObject().put("subscriptionId", sub.subscriptionId).put("title", sub.title)
                        .put("isBonus", sub.isBonus).put("isPurchase", sub.isPurchase)
                        .put("trafficAmount", sub.trafficAmount).put("expiryDate", sub.expiryDate));
            } catch (Exception e) {
                // put with these values does not fail
            }
        }
        return array;
    }
}
