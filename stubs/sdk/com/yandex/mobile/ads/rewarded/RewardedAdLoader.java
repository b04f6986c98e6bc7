// Stand-in for the Yandex Mobile Ads SDK class com.yandex.mobile.ads.rewarded.RewardedAdLoader.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public final class RewardedAdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
        Objects.requireNonNull(context);
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    /** Hands the listener a ready ad for the requested unit, on the main thread as the SDK does. */
    public void loadAd(AdRequestConfiguration configuration) {
        final RewardedAd ad = new RewardedAd(configuration.getAdUnitId());
        handler.post(() -> {
            RewardedAdLoadListener current = listener;
            if (current != null) {
                current.onAdLoaded(ad);
            }
        });
    }

    public void cancelLoading() {
        handler.removeCallbacksAndMessages(null);
    }
}
