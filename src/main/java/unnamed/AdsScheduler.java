package unnamed;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ad pacing from the app config. The pacing keys are turned into ADS_* preferences instead of
 * being kept in APP_CONFIG_JSON. With no credit left the client enters a check mode whose
 * re-checks come further apart with each step. Its monitor guards the ADS_* preferences.
 */
public final class AdsScheduler {
    public static final AdsScheduler instance = new AdsScheduler();

    /**
     * These keys are applied as ADS_* preferences and skipped when APP_CONFIG_JSON is stored.
     */
    public static final Set SKIPPED_KEYS =
            Collections.unmodifiableSet(new HashSet(Arrays.asList("adsNextInSec", "adsCredit")));

    /** Wait before each credit re-check step; the last one repeats. */
    private static final long[] CHECK_COOLDOWNS_MS = {600000L, 1800000L, 3600000L, 10800000L};

    private AdsScheduler() {
    }

    public static SharedPreferences prefs() {
        return VpnDataManager.getSettingsPrefs();
    }

    /** Time from entering check mode until the given step is due. */
    public static long cooldownMs(int step) {
        long total = 0L;
        // A negative step counts as 0. Step 0 is 600000 ms (10 min). Step 2 is 10 + 30 + 60 = 100
        // min. Step 5 is 10 + 30 + 60 + 180 × 3 = 640 min (38400000 ms).
        for (int i = 0; i <= Math.max(step, 0); i++) {
            total += CHECK_COOLDOWNS_MS[Math.min(i, CHECK_COOLDOWNS_MS.length - 1)];
        }
        return total;
    }
}
