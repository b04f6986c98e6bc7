package unnamed;

import java.time.OffsetDateTime;

import org.json.JSONObject;

/**
 * Reads quest offers stored in QUEST_OFFERS_JSON and starts the avatar catalog sync after a new
 * app config.
 */
public final class OfferParser {
    /** Pause after a failed catalog sync before the next attempt. */
    public static final long SYNC_RETRY_MS = 600000L;

    private static boolean syncRunning;

    private OfferParser() {
    }

    /** Null when questOfferId or taskId is missing. An unreadable expiresAt gives no deadline. */
    public static QuestOffer parseOffer(JSONObject json) {
        String id = json.optString("questOfferId", "");
        String taskId = json.optString("taskId", "");
        // optString defaults to "", so a missing id and an empty id are both rejected.
        if (id.length() == 0 || taskId.length() == 0) {
            return null;
        }
        // isNull is checked first because optString on a JSON null yields the text "null".
        String expiresAt = json.isNull("expiresAt") ? null : json.optString("expiresAt", null);
        // A blank value counts as no deadline.
        if (expiresAt != null && expiresAt.trim().length() == 0) {
            expiresAt = null;
        }
        Long dueAtMs = null;
        if (expiresAt != null) {
            try {
                // Needs an ISO date-time with an offset, such as a trailing Z. On failure
                // expiresAt keeps the raw text while dueAtMs stays null.
                dueAtMs = OffsetDateTime.parse(expiresAt.trim()).toInstant().toEpochMilli();
            } catch (Exception e) {
                dueAtMs = null;
            }
        }
        String inviteKey = json.isNull("inviteKey") ? null : json.optString("inviteKey", null);
        // Missing reward fields default to 0.
        return new QuestOffer(id, taskId, json.optLong("rewardTrafficMb", 0L),
                json.optInt("rewardValidityDays", 0), expiresAt, inviteKey, dueAtMs);
    }

    /**
     * Fetches the signed avatar catalog on a worker thread when avatar resources are configured.
     * A failure is remembered in AVATAR_SYNC_LAST_FAILURE_MS and holds further attempts back for
     * SYNC_RETRY_MS.
     */
    public static void scheduleSync() {
        if (AvatarHelpers.getAvatarResourcesUrl() == null) {
            return;
        }
        long lastFailure = VpnDataManager.getSettingsPrefs().getLong("AVATAR_SYNC_LAST_FAILURE_MS", 0L);
        // 0 means no failure has been recorded. A failure blocks attempts for the next 600000 ms,
        // which is ten minutes.
        if (lastFailure != 0L && System.currentTimeMillis() - lastFailure < SYNC_RETRY_MS) {
            return;
        }
        // Check and set happen under one lock, so only one sync thread runs at a time.
        synchronized (OfferParser.class) {
            if (syncRunning) {
                return;
            }
            syncRunning = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AvatarManager.updatePreviews(AvatarHelpers.fetchAvatarCatalog());
                } catch (Exception e) {
                    VpnDataManager.getSettingsPrefs().edit()
                            .putLong("AVATAR_SYNC_LAST_FAILURE_MS", System.currentTimeMillis()).apply();
                } finally {
                    // Cleared on success and failure alike; otherwise no later sync could start.
                    synchronized (OfferParser.class) {
                        syncRunning = false;
                    }
                }
            }
        }).start();
    }
}
