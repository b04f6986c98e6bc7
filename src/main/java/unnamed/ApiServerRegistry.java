package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API gateways announced by the server in appConfig (apiServersStandard / apiServersPremium),
 * each list kept in its own preference (API_SERVERS_*_OWN_JSON) as [{ip, domain}].
 */
public final class ApiServerRegistry {
    public static final ApiServerRegistry instance = new ApiServerRegistry();

    /**
     * The order matters: getGateways reads the standard list first.
     */
    private static final String[] PREF_KEYS = {"API_SERVERS_STANDARD_OWN_JSON", "API_SERVERS_PREMIUM_OWN_JSON"};

    private ApiServerRegistry() {
    }

    /**
     * Stores the list under configKey when the config carries it (null clears it). Entries without
     * ip or domain are dropped. True when the stored list changed.
     */
    public static synchronized boolean mergeServers(JSONObject appConfig, String configKey, String prefKey) {
        // An absent key leaves the stored list as it is. A key that is present but null, or not an
        // array, clears the list below.
        if (!appConfig.has(configKey)) {
            return false;
        }
        SharedPreferences prefs = VpnDataManager.getVpnPrefs();
        String previous = prefs.getString(prefKey, null);
        JSONArray incoming = appConfig.optJSONArray(configKey);
        if (incoming == null) {
            if (previous == null) {
                return false;
            }
            prefs.edit().remove(prefKey).apply();
            return true;
        }
        JSONArray kept = new JSONArray();
        for (int i = 0; i < incoming.length(); i++) {
            JSONObject entry = incoming.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            // Trimmed, so a value of only whitespace counts as missing.
            String ip = entry.optString("ip", "").trim();
            String domain = entry.optString("domain", "").trim();
            if (ip.length() == 0 || domain.length() == 0) {
                continue;
            }
            try {
                kept.put(new JSONObject().put("ip", ip).put("domain", domain));
            } catch (Exception e) {
                // put with non-null strings does not fail
            }
        }
        String updated = kept.toString();
        // The serialized strings are compared. The same entries in the same order cause no write,
        // but a reordered list counts as a change.
        if (updated.equals(previous)) {
            return false;
        }
        prefs.edit().putString(prefKey, updated).apply();
        return true;
    }

    /** All stored gateways, standard list first, without repeated IPs. */
    public static synchronized List<ApiGateway> getGateways() {
        SharedPreferences prefs = VpnDataManager.getVpnPrefs();
        ArrayList<ApiGateway> gateways = new ArrayList<>();
        // Tracks IPs already taken. The first occurrence wins, so the standard list's domain is
        // kept for an IP that is in both lists.
        ArrayList seenIps = new ArrayList();
        for (String prefKey : PREF_KEYS) {
            String json = prefs.getString(prefKey, null);
            if (json == null) {
                continue;
            }
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // A non-object entry throws and ends this list. Gateways added before it stay,
                    // and the next list is still read.
                    JSONObject entry = array.getJSONObject(i);
                    String ip = entry.optString("ip", "");
                    if (ip.length() != 0 && !seenIps.contains(ip)) {
                        seenIps.add(ip);
                        gateways.add(new ApiGateway(ip, entry.optString("domain", "")));
                    }
                }
            } catch (Exception e) {
                // a damaged list contributes no gateways
            }
        }
        return gateways;
    }

    public static boolean isListed(String ip) {
        for (ApiGateway gateway : getGateways()) {
            // Exact string match against the stored, trimmed IPs.
            if (gateway.ip.equals(ip)) {
                return true;
            }
        }
        return false;
    }
}
