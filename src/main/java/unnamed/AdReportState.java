package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports watched rewarded ads to the gateway, one pending view at a time, oldest first. A report
 * that is not answered (or answered with a retryable code) is retried after backoffDelays; the
 * attempt count survives restarts in ADS_REPORT_ATTEMPT.
 */
public final class AdReportState {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 5 s, 15 s, 1 min and 5 min.
     */
    public static final long[] backoffDelays = {5000L, 15000L, 60000L, 300000L};

    public static volatile boolean pending;
    public static int attempt;
    public static Runnable retryTask;
    private static boolean restored;

    private AdReportState() {
    }

    /** Sends the oldest pending view unless a report is in flight or a retry is already waiting. */
    public static void sync() {
        // The attempt count is restored from preferences once per process, on the first sync.
        if (!restored) {
            restored = true;
            attempt = AvatarHelpers.getVpnPrefs().getInt("ADS_REPORT_ATTEMPT", 0);
        }
        // Only one report at a time: pending holds from the start of a send until clear().
        if (pending || retryTask != null) {
            return;
        }
        List views = VpnDataManager.adsInstance.getAdsPendingViews();
        if (views.isEmpty()) {
            return;
        }
        // Index 0 is the oldest view. Views are appended at the end, so reports go out in
        // completion order.
        final AdViewRecord view = (AdViewRecord) views.get(0);
        SharedPreferences prefs = AvatarHelpers.getVpnPrefs();
        final String token = prefs.getString("token", null);
        final String gatewayIp = prefs.getString("GATEWAY_IP", null);
        final String gatewayDomain = prefs.getString("GATEWAY_DOMAIN", null);
        // Without a token or a gateway nothing is sent and pending stays false, so a later sync
        // can try again.
        if (token == null || token.isEmpty() || gatewayIp == null || gatewayIp.isEmpty()
                || gatewayDomain == null || gatewayDomain.isEmpty()) {
            return;
        }
        pending = true;
        // Network work runs off the calling thread; the result comes back through
        // LambdaDispatcher.
        new Thread(() -> {
            // Through the tunnel while the VPN is up, otherwise (or if that fails) directly.
            AdViewResult result = null;
            int socksPort = AvatarHelpers.socksPort;
            // -1 means no local SOCKS port is open.
            if (socksPort != -1) {
                result = send(view, token, gatewayIp, gatewayDomain, socksPort);
            }
            // A terminal answer through the tunnel is kept; anything else gets one direct attempt.
            if (result == null || !result.isTerminal) {
                result = send(view, token, gatewayIp, gatewayDomain, null);
            }
            new LambdaDispatcher(1, view).invoke(result);
        }).start();
    }

    /** POST /api/v2/ads/viewed. Anything but a parsed 2xx answer is a non-terminal result. */
    private static AdViewResult send(AdViewRecord view, String token, String gatewayIp, String gatewayDomain,
            Integer socksPort) {
        try {
            JSONObject body = new JSONObject()
                    .put("token", token)
                    .put("viewId", view.viewId)
                    .put("network", view.network)
                    .put("completedAtMs", view.completedAtMs);
            HttpResponse response = HttpClient.request(gatewayIp, gatewayDomain, "/api/v2/ads/viewed",
                    body.toString(), Collections.singletonMap("X-Client-Token", token), socksPort, 6000, 6000);
            if (response.code < 200 || response.code >= 300) {
                Log.w("GoFetch", "[ADS] ads/viewed HTTP " + response.code);
                return new AdViewResult(false, false, 0L, null, null, null, 62);
            }
            JSONObject json = new JSONObject(response.body);
            JSONArray subscriptions = json.optJSONArray("subscriptions");
            JSONObject appConfig = json.optJSONObject("appConfig");
            // An empty or missing errorCode becomes null.
            String errorCode = json.optString("errorCode", "");
            return new AdViewResult(true, json.optBoolean("success", false), json.optLong("rewardedMb", 0L),
                    subscriptions != null ? subscriptions.toString() : null,
                    appConfig != null ? appConfig.toString() : null,
                    errorCode.isEmpty() ? null : errorCode, 0);
        } catch (Exception e) {
            Log.w("GoFetch", "[ADS] ads/viewed: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return new AdViewResult(false, false, 0L, null, null, null, 62);
        }
    }

    public static void persist() {
        // apply() writes asynchronously, so the count may be lost if the process dies right after.
        AvatarHelpers.getVpnPrefs().edit().putInt("ADS_REPORT_ATTEMPT", attempt).apply();
    }

    /** Ends the finished report: a waiting retry is dropped and the next pending view may go. */
    public static void clear() {
        // The task is read once into a local so the same runnable is removed and then cleared.
        Runnable task = retryTask;
        if (task != null) {
            handler.removeCallbacks(task);
            retryTask = null;
        }
        pending = false;
    }
}
