package unnamed;

import android.content.Context;
import android.text.format.Formatter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.comparisons.ComparisonsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The client's subscription mode, quest offers from the server, the avatar catalog file, traffic
 * amounts for display, and two Kotlin helpers (compareValues, hexAddress).
 */
public final class AmountFormatter {
    private AmountFormatter() {
    }

    /** The stored CLIENT_SUBSCRIPTION_MODE; missing or unknown is NORMAL. */
    public static SubscriptionMode currentMode() {
        // A null key equals no mode's key, so it falls through to NORMAL.
        String key = VpnDataManager.getVpnPrefs().getString("CLIENT_SUBSCRIPTION_MODE", null);
        for (SubscriptionMode mode : SubscriptionMode.all()) {
            if (mode.getKey().equals(key)) {
                return mode;
            }
        }
        return SubscriptionMode.NORMAL;
    }

    /**
     * Replaces the stored quest offers with the server's list (source names the response for the
     * log). A null list means the response carried none, and the stored offers stay.
     */
    public static void applyQuestOffers(Context context, String offersJson, String source) {
        if (offersJson == null) {
            return;
        }
        ArrayList offers = new ArrayList();
        try {
            JSONArray array = new JSONArray(offersJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Non-object entries and offers that parseOffer rejects are dropped; the rest are
                // kept.
                QuestOffer offer = json != null ? OfferParser.parseOffer(json) : null;
                if (offer != null) {
                    offers.add(offer);
                }
            }
        } catch (Exception e) {
            android.util.Log.w("GoFetch", "[QUEST] quest_offers из " + source + " не разобраны: " + e.getMessage());
            // A malformed array leaves the stored offers untouched.
            return;
        }
        // An empty array stores an empty list, which clears the offers.
        VpnDataManager.saveQuestOffers(offers);
        VpnDataManager.notifyQuestStateChanged();
    }

    /** A byte count in the device's units, e.g. "1.5 GB". */
    public static String format(Context context, long bytes) {
        // Units and decimal separator follow the context's locale.
        return Formatter.formatFileSize(context, bytes);
    }

    /**
     * Reads catalog.json: {"version": N, "avatars": [{"id", "version", "isBase", "names": {lang: name},
     * "preview", "previewSha256", "avatarJson", "avatarJsonSha256", "sizeBytes"}]}. Entries without an
     * id are skipped.
     */
    public static AvatarCatalog parseCatalog(byte[] bytes) throws AppException {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            // A missing "avatars" array or top-level "version", or an entry that is not an object,
            // fails the whole catalog. Missing entry fields default to version 1, not base, "" and
            // 0 bytes.
            JSONArray avatars = json.getJSONArray("avatars");
            ArrayList entries = new ArrayList();
            for (int i = 0; i < avatars.length(); i++) {
                JSONObject avatar = avatars.getJSONObject(i);
                String id = avatar.optString("id", "");
                if (id.length() == 0) {
                    continue;
                }
                LinkedHashMap<String, String> names = new LinkedHashMap<>();
                JSONObject namesJson = avatar.optJSONObject("names");
                if (namesJson != null) {
                    for (Iterator<String> keys = namesJson.keys(); keys.hasNext(); ) {
                        String lang = keys.next();
                        // A non-string name is stored as its string form. The map keeps the order
                        // in which the JSON iterator returns the keys.
                        names.put(lang, namesJson.optString(lang, ""));
                    }
                }
                entries.add(new CatalogAvatar(id, avatar.optInt("version", 1), avatar.optBoolean("isBase", false), names,
                        avatar.optString("preview", ""), avatar.optString("previewSha256", ""),
                        avatar.optString("avatarJson", ""), avatar.optString("avatarJsonSha256", ""), avatar.optLong("sizeBytes", 0L)));
            }
            return new AvatarCatalog(json.getInt("version"), entries);
        } catch (org.json.JSONException e) {
            throw new AppException("каталог аватаров не читается: " + e.getMessage(), 0);
        }
    }

    public static int compareValues(Comparable first, Comparable second) {
        // Null-safe: null counts as less than any non-null value.
        return ComparisonsKt.compareValues(first, second);
    }

    /** The identity hash in hex, as in debug strings. */
    public static String hexAddress(Object value) {
        // Uses the identity hash, not hashCode(), so an overridden hashCode does not change the
        // result. The value is not unique.
        return Integer.toHexString(System.identityHashCode(value));
    }
}
