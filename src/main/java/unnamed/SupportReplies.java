package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.support.SupportActivity;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Support replies that arrive with a heartbeat ({id, text, createdAt}). Each reply is added to the
 * chat history once (ids are remembered in SUPPORT_SHOWN_REPLIES_JSON) and counted as unread
 * unless the chat is on screen; the chat and the main screen's badge are told through local broadcasts.
 */
public final class SupportReplies {
    private SupportReplies() {
    }

    /**
     * synchronized, so two heartbeats cannot both read the same shown ids and add one reply twice.
     */
    public static synchronized void deliver(Context context, JSONArray replies) {
        List shown = new ArrayList(AvatarHelpers.getShownReplyIds());
        int added = 0;
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = replies.optJSONObject(i);
            if (reply == null) {
                continue;
            }
            String id = reply.optString("id", "");
            String text = reply.optString("text", "");
            // Skips replies without id or text and ids already shown. Because shown grows in the
            // loop, this also drops a repeated id within the same batch.
            if (id.length() == 0 || text.length() == 0 || shown.contains(id)) {
                continue;
            }
            long timestamp;
            try {
                timestamp = OffsetDateTime.parse(reply.optString("createdAt", "")).toInstant().toEpochMilli();
            } catch (Exception e) {
                // A missing or unparseable createdAt falls back to the local time of arrival.
                timestamp = System.currentTimeMillis();
            }
            AvatarHelpers.appendSupportMessage(new SupportMessage("reply-" + id, text, MessageSender.INCOMING, timestamp, MessageStatus.SENT, null, id));
            shown.add(id);
            added++;
        }
        // Nothing new means no prefs write, no broadcasts and no change to the wait.
        if (added == 0) {
            return;
        }
        // Replies that arrive while the chat is on screen add nothing to the unread count.
        int unread = AvatarHelpers.getVpnPrefs().getInt("SUPPORT_UNREAD_COUNT", 0) + (SupportActivity.visible ? 0 : added);
        // A reply ends the wait, so the background polling chain stops.
        AvatarHelpers.getVpnPrefs().edit()
                .putString("SUPPORT_SHOWN_REPLIES_JSON", new JSONArray(shown).toString())
                .putInt("SUPPORT_UNREAD_COUNT", unread)
                .remove("SUPPORT_AWAITING_SINCE_MS")
                .apply();
        // The shown ids and count are already in the prefs' memory when the receivers run, though
        // apply writes to disk later.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SUPPORT_REPLY_RECEIVED"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SUPPORT_UNREAD_CHANGED"));
    }
}
