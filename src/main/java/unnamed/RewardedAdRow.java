package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.gofetchsecure.app.R;

import java.util.Locale;

/**
 * The rewarded-ad row: null while ads are off for this client (config, first hour after
 * registration, no token); otherwise the button state from the server's credit and next-ad time
 * and from the ad SDK being ready.
 */
public final class RewardedAdRow {
    private RewardedAdRow() {
    }

    public static RewardedAdRowState currentStatus(Context context) {
        if (!AvatarHelpers.shouldShowAds()) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        if (prefs.getString("token", null) == null) {
            return null;
        }
        // The default is -1 when the credit is unknown, so only an explicit zero credit blocks the
        // button.
        if (prefs.getInt("ADS_CREDIT", -1) == 0) {
            return new RewardedAdRowState(false, context.getString(R.string.ads_button_no_credit), false);
        }
        long waitMs = prefs.getLong("ADS_NEXT_AVAILABLE_AT_MS", 0L) - System.currentTimeMillis();
        if (waitMs > 0L) {
            // Rounds up so that a partial second still shows. Example: 61500 ms gives 62 seconds,
            // shown as 1:02.
            long seconds = (waitMs + 999L) / 1000L;
            String left = String.format(Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L);
            return new RewardedAdRowState(false, context.getString(R.string.ads_button_wait_format, left), true);
        }
        // Both checks are needed: READY alone does not mean a provider is set.
        boolean ready = AdsInitializer.state == InitState.READY && AdsInitializer.provider != null;
        if (!ready) {
            return new RewardedAdRowState(false, context.getString(R.string.ads_button_loading), false);
        }
        return new RewardedAdRowState(true, context.getString(R.string.ads_button_watch), false);
    }
}
