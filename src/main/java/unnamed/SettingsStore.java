package unnamed;

import android.content.SharedPreferences;

/**
 * Access to the app settings file VPN_SETTINGS.
 */
public interface SettingsStore {
    static SharedPreferences prefs() {
        return VpnDataManager.getVpnPrefs();
    }
}
