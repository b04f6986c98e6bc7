package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** Local device names set by the user, kept in DEVICE_CUSTOM_NAMES_JSON by lower-case ref hash. */
public final class DeviceNames {

    private DeviceNames() {
    }

    /** The custom name of the device, or null when none is set (or the store is unreadable). */
    public static String getCustomName(String refHash) {
        // The names come from the same VPN_SETTINGS file on every call; nothing is cached between
        // calls.
        String stored = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("DEVICE_CUSTOM_NAMES_JSON", null);
        if (stored == null || refHash == null) {
            return null;
        }
        try {
            // The lookup is by lower case, so "AB12" and "ab12" find the same name. A name stored
            // as empty counts as not set.
            String name = new JSONObject(stored).optString(refHash.toLowerCase(Locale.ROOT), "");
            return name.length() == 0 ? null : name;
        } catch (JSONException e) {
            return null;
        }
    }
}
