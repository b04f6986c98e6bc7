package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

/**
 * The Yandex rewarded-ad provider: loads an ad for unitId with rewardedAdLoader, keeps the loaded
 * ad until it is shown, and retries a failed load after a delay.
 */
public final class AdLoaderHolder implements RewardedAdLoadListener {
    /**
     * 30 s between a failed load and its retry.
     */
    private static final long RETRY_DELAY_MS = 30000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public RewardedAdLoader rewardedAdLoader;
    public String unitId;
    public AdsInitializer listener;
    public RewardedAd rewardedAd;
    private boolean loading;

    public void loadAd() {
        RewardedAdLoader loader = this.rewardedAdLoader;
        // With no loader, or while a load is in flight, the call is ignored, so only one request
        // is out at a time.
        if (loader == null || loading) {
            return;
        }
        loading = true;
        // Drops a pending retry so it cannot start a second load after this one.
        handler.removeCallbacksAndMessages(null);
        loader.setAdLoadListener(this);
        loader.loadAd(new AdRequestConfiguration.Builder(unitId).build());
    }

    /** Loads again when no ad is held, e.g. after one was shown or a load failed. */
    public void reload() {
        // Does nothing while a loaded ad is still held.
        if (rewardedAd == null) {
            loadAd();
        }
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // Cleared in both outcomes; otherwise every later loadAd would be ignored.
        loading = false;
        rewardedAd = ad;
        if (listener != null) {
            listener.onLoadResult(true);
        }
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        loading = false;
        rewardedAd = null;
        Log.w("GoFetch", "[ADS] load failed: " + (error != null ? error.getDescription() : null));
        if (listener != null) {
            listener.onLoadResult(false);
        }
        // A loadAd call made before the delay ends cancels this retry.
        handler.postDelayed(new LoadAppsTask(19, this), RETRY_DELAY_MS);
    }
}
