package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Times of the support messages sent in the last minute (the chat allows 15 per 60 s), kept in
 * SUPPORT_SEND_TIMES_JSON.
 */
public final class SupportSendHistory {
    private static final long WINDOW_MS = 60000L;

    private SupportSendHistory() {
    }

    /** The send times of the last 60 s, oldest first. */
    public static List<Long> load() {
        ArrayList<Long> times = new ArrayList<>();
        String json = AvatarHelpers.getVpnPrefs().getString("SUPPORT_SEND_TIMES_JSON", null);
        if (json == null) {
            return times;
        }
        long since = System.currentTimeMillis() - WINDOW_MS;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                long time = array.getLong(i);
                // Strictly newer: a send exactly 60000 ms old has left the window.
                if (time > since) {
                    times.add(Long.valueOf(time));
                }
            }
        } catch (Exception e) {
            // Corrupt JSON drops the whole history rather than keeping a partial list.
            times.clear();
        }
        java.util.Collections.sort(times);
        return times;
    }

    public static void save(List<Long> times) {
        JSONArray array = new JSONArray();
        for (Long time : times) {
            array.put(time.longValue());
        }
        // Replaces the stored list, so callers pass the full current window.
        AvatarHelpers.getVpnPrefs().edit().putString("SUPPORT_SEND_TIMES_JSON", array.toString()).apply();
    }
}
