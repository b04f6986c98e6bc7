package unnamed;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.util.ArrayList;

/**
 * Listens to one shown rewarded ad. The reward stores the impression as a pending view and starts
 * its report; dismissal or a failed show releases the ad and loads the next one.
 */
public final class AdEventCallback implements RewardedAdEventListener {
    public final AdLoaderHolder provider;
    public final int kind;
    public final EventFlag rewarded;

    public AdEventCallback(AdLoaderHolder provider, int kind, EventFlag rewarded) {
        this.provider = provider;
        this.kind = kind;
        this.rewarded = rewarded;
    }

    @Override
    public void onAdShown() {
        AdsInitializer.setState(InitState.SHOWING);
    }

    @Override
    public void onRewarded(Reward reward) {
        // A null id means no impression is being tracked; finish() clears it after dismissal or a
        // failed show.
        String viewId = AdsInitializer.impressionId;
        // One impression is reported once, even if the SDK repeats the reward callback.
        if (rewarded.value || viewId == null) {
            return;
        }
        rewarded.value = true;
        VpnDataManager manager = VpnDataManager.adsInstance;
        // Read, append and save happen under the manager's monitor, so two writers cannot drop
        // each other's views.
        synchronized (manager) {
            // The view is appended to a copy, and then the whole list is saved.
            ArrayList views = new ArrayList(manager.getAdsPendingViews());
            views.add(new AdViewRecord(viewId, "yandex", System.currentTimeMillis()));
            VpnDataManager.saveAdsPendingViews(views);
        }
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("ADS_VIEW_COMPLETED"));
        // Starts the report; it does nothing if a report is in flight or a retry is waiting.
        AdReportState.sync();
    }

    @Override
    public void onAdFailedToShow(AdError error) {
        Log.w("GoFetch", "[ADS] show failed: " + (error != null ? error.getDescription() : null));
        finish();
    }

    @Override
    public void onAdDismissed() {
        finish();
    }

    /**
     * The ad is released before loadAd, so reload() also sees that no ad is held.
     */
    private void finish() {
        AdsInitializer.impressionId = null;
        provider.rewardedAd = null;
        AdsInitializer.setState(InitState.LOADING);
        provider.loadAd();
    }
}
