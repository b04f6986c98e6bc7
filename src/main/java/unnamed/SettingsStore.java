package unnamed;

/**
 * Marker for VpnDataManager as the holder of the app settings file VPN_SETTINGS
 * (VpnDataManager.getVpnPrefs()).
 */
public interface SettingsStore {
}
