// Stand-in for the Yandex Mobile Ads SDK class com.yandex.mobile.ads.rewarded.RewardedAd.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private RewardedAdEventListener listener;

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    /** Reports shown, the reward and dismissed to the listener, in the order the SDK does. */
    public void show(Activity activity) {
        Objects.requireNonNull(activity);
        final RewardedAdEventListener current = listener;
        if (current == null) {
            return;
        }
        handler.post(() -> {
            current.onAdShown();
            current.onRewarded(new Reward(1, adUnitId));
            current.onAdDismissed();
        });
    }
}
