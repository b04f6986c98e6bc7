package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Process-wide helpers around the Application instance: the app context, the device-request
 * pacing lock, the server-list refresh cooldown, app/device info for requests, the devices-list
 * parser and the quest-reward detector run on each new subscriptions list.
 */
public final class AppContext {

    /** Minimum time between two server-list refreshes started from the main screen. */
    public static final long REFRESH_COOLDOWN_MS = 60000L;

    /** Guards lastCallMillis: device requests to the gateway are spaced 6.5 s apart. */
    public static final Object rateLock = new Object();
    public static volatile long lastCallMillis;

    private AppContext() {
    }

    /**
     * May return null before the Application is created; requireApp throws instead.
     */
    public static App get() {
        return App.instance;
    }

    public static App requireApp() {
        App app = App.instance;
        if (app == null) {
            throw new IllegalStateException("Application is not created yet");
        }
        return app;
    }

    /** versionName of the installed package, "" when it cannot be read. */
    public static String appVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null in the package info; callers always get a string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String deviceModel() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static List listOf(Object element) {
        // The list is immutable; adding to it throws.
        return Collections.singletonList(element);
    }

    /**
     * Remaining wait before the server list may be refreshed again, 0 when allowed. A click time
     * in the future (clock moved back) does not block.
     */
    public static long getRefreshWaitMs() {
        long last = get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getLong("SERVERS_REFRESH_LAST_CLICK_MS", 0L);
        long elapsed = System.currentTimeMillis() - last;
        // 0 means there has never been a click. For example, a click 15000 ms ago leaves 45000 ms
        // to wait.
        if (last == 0L || elapsed < 0L || elapsed >= REFRESH_COOLDOWN_MS) {
            return 0L;
        }
        return REFRESH_COOLDOWN_MS - elapsed;
    }

    /** Formats a wait as m:ss, rounding up to whole seconds (e.g. 59001 ms gives "1:00"). */
    public static String formatWait(long waitMs) {
        // Negative waits clamp to 0. For example, 125000 ms gives 125 s, shown as "2:05".
        long seconds = (Math.max(0L, waitMs) + 999L) / 1000L;
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Parses the devices array of a subscription-devices response. The device whose ref hash
     * equals ownHash (ignoring case) is marked current; a null ownHash marks none.
     */
    public static List<DeviceEntry> parseDevices(String devicesJson, String ownHash) {
        ArrayList<DeviceEntry> devices = new ArrayList<DeviceEntry>();
        // Callers always get a list, never null.
        if (devicesJson == null || devicesJson.length() == 0) {
            return devices;
        }
        try {
            JSONArray array = new JSONArray(devicesJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String refHash = item.optString("ref_hash", "");
                devices.add(new DeviceEntry(
                        refHash,
                        item.optString("device_ref", refHash),
                        item.optString("model", ""),
                        item.optLong("traffic_used", 0L),
                        ownHash != null && refHash.equalsIgnoreCase(ownHash)));
            }
        } catch (JSONException e) {
            // Only the array constructor can throw here, so malformed JSON yields an empty list.
            return devices;
        }
        return devices;
    }

    /**
     * Quest-reward detector, run on every new subscriptions list. A "quest*" subscription whose
     * quest_offer_id is still awaited (QUEST_AWAITING_REWARD_JSON) is queued for the reward
     * dialog, leaves the awaited set, is remembered in QUEST_REWARD_COMMUNICATED_OFFER_IDS, and
     * QUEST_REWARD_AVAILABLE is broadcast.
     */
    public static void updateSubscriptions(String subscriptionsJson) {
        if (subscriptionsJson == null || subscriptionsJson.length() == 0) {
            return;
        }
        boolean found = false;
        try {
            JSONArray subscriptions = new JSONArray(subscriptionsJson);
            QuestManager holder = QuestManager.QUEST_STORE;
            // The awaited set and the communicated ids are read and rewritten under the quest
            // store's monitor, so concurrent lists cannot both report the same offer.
            synchronized (holder) {
                JSONObject awaiting = holder.pruneAwaitingRewards();
                // Nothing awaited means there is nothing to detect, and no preferences are
                // written.
                if (awaiting.length() == 0) {
                    return;
                }
                SharedPreferences prefs = QuestManager.getQuestPrefs();
                Set<String> stored = prefs.getStringSet("QUEST_REWARD_COMMUNICATED_OFFER_IDS", null);
                // The set from getStringSet must not be modified in place, so a copy is edited and
                // written back.
                HashSet<String> communicated = stored == null ? new HashSet<String>() : new HashSet<String>(stored);
                for (int i = 0; i < subscriptions.length(); i++) {
                    JSONObject sub = subscriptions.optJSONObject(i);
                    // Matches any type starting with "quest", ignoring case. Locale.ROOT keeps
                    // lowercasing the same on every device locale.
                    if (sub == null || !sub.optString("type", "").toLowerCase(Locale.ROOT).startsWith("quest")) {
                        continue;
                    }
                    String offerId = sub.optString("quest_offer_id", "");
                    // An offer already communicated never opens a second reward dialog.
                    if (offerId.length() == 0 || !awaiting.has(offerId) || communicated.contains(offerId)) {
                        continue;
                    }
                    QuestManager.putRewardPending(offerId, sub.optString("expires_at", ""), sub.optLong("traffic_limit", 0L));
                    awaiting.remove(offerId);
                    communicated.add(offerId);
                    found = true;
                }
                if (found) {
                    // Written only when something changed; both keys go in one edit, so they stay
                    // consistent.
                    prefs.edit()
                            .putString("QUEST_AWAITING_REWARD_JSON", awaiting.toString())
                            .putStringSet("QUEST_REWARD_COMMUNICATED_OFFER_IDS", communicated)
                            .apply();
                }
            }
        } catch (JSONException e) {
            return;
        }
        // Broadcast after the monitor is released.
        if (found) {
            LocalBroadcastManager.getInstance(get()).sendBroadcast(new Intent("QUEST_REWARD_AVAILABLE"));
        }
    }
}
