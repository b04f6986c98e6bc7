/*
 * Runs one of many fixed actions with no arguments, chosen by the id given at construction, on the
 * object stored with it. Each case casts target to its own type, so an id paired with the wrong
 * object throws ClassCastException. Ids 0 and 1 wrap an array or report the activity fully drawn,
 * and id 2 tries to show a rewarded ad. Ids 3 and 4 return the target or the result of a call on
 * it. Every other id, including any above 28, delegates to a static method of an ad library class.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

import androidx.activity.ComponentActivity;

import com.example.gofetch.MainActivity;
import com.yandex.mobile.ads.rewarded.RewardedAd;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

import yads.ao2;
import yads.bo2;
import yads.fh4;
import yads.g25;
import yads.gn3;
import yads.js5;
import yads.m42;
import yads.ni2;
import yads.nx2;
import yads.rl5;
import yads.tg4;
import yads.v84;

public final class SwitchInvoker implements Function0 {

    public final int id;

    public final Object target;

    public SwitchInvoker(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (this.id) {
            case 0: {
                // Id 0 wraps the array in an ArrayCollection. Id 1 returns null after reporting
                // the activity fully drawn.
                return new ArrayCollection((Object[]) target);
            }
            case 1: {
                ((ComponentActivity) target).reportFullyDrawn();
                return null;
            }
            case 2: {
                // Shows a rewarded ad only when the row state exists and is enabled, an ad holder
                // exists, the initializer is READY and an ad is loaded. Each attempt gets a fresh
                // random impression id before showing, and the id is cleared again when nothing
                // was shown. A disabled or missing row state does nothing, and other failures only
                // log warnings. The result is always the Unit value.
                MainActivity activity = (MainActivity) target;
                RewardedAdRowState adState = RewardedAdRow.currentStatus(activity);
                if (adState != null && adState.enabled) {
                    AdLoaderHolder provider = AdsInitializer.provider;
                    boolean shown = false;
                    if (provider != null && AdsInitializer.state == InitState.READY && provider.rewardedAd != null) {
                        AdsInitializer.impressionId = UUID.randomUUID().toString();
                        RewardedAd rewardedAd = provider.rewardedAd;
                        if (rewardedAd != null) {
                            // A new EventFlag is made for each show and passed to the listener
                            // together with the holder and code 6.
                            EventFlag eventFlag = new EventFlag();
                            rewardedAd.setAdEventListener(new AdEventCallback(provider, 6, eventFlag));
                            rewardedAd.show(activity);
                            shown = true;
                        }
                        if (!shown) {
                            Log.w("GoFetch", "[ADS] \u0441\u0435\u0442\u044c \u043e\u0442\u043a\u043b\u043e\u043d\u0438\u043b\u0430 \u043f\u043e\u043a\u0430\u0437");
                            AdsInitializer.impressionId = null;
                        }
                    } else {
                        Log.w("GoFetch", "[ADS] \u043f\u043e\u043a\u0430\u0437 \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u0435\u043d: \u0441\u0435\u0442\u044c=" + (provider != null ? "yandex" : null) + ", \u0441\u043e\u0441\u0442\u043e\u044f\u043d\u0438\u0435=" + AdsInitializer.state);
                    }
                    if (!shown) {
                        Log.w("GoFetch", "[ADS] \u043d\u0430\u0436\u0430\u0442\u0438\u0435 \u043d\u0430 \u043a\u043d\u043e\u043f\u043a\u0443, \u043d\u043e \u0440\u0435\u043a\u043b\u0430\u043c\u0430 \u043d\u0435 \u0433\u043e\u0442\u043e\u0432\u0430 \u043a \u043f\u043e\u043a\u0430\u0437\u0443");
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 3: {
                // Id 3 leaves the target as it is and returns it below.
                break;
            }
            case 4: {
                // Id 4 replaces the target with the call's result, which is what gets returned.
                target = com.quarilin.ads.mediation.base.initialize.a.a((com.quarilin.ads.mediation.base.initialize.a) target);
                break;
            }
            case 5: {
                return ao2.a((ao2) target);
            }
            case 6: {
                return bo2.a((AdComponent) target);
            }
            case 7: {
                return yads.d8.a((yads.d8) target);
            }
            case 8: {
                return yads.eh.a((yads.eh) target);
            }
            case 9: {
                return fh4.a((fh4) target);
            }
            case 10: {
                return g25.a((g25) target);
            }
            case 11: {
                return yads.g60.a((yads.g60) target);
            }
            case 12: {
                return gn3.a((gn3) target);
            }
            case 13: {
                return yads.hb.a((yads.hb) target);
            }
            case 14: {
                return yads.in.a((yads.in) target);
            }
            case 15: {
                return yads.ja1.a((yads.ja1) target);
            }
            case 16: {
                return js5.a((js5) target);
            }
            case 17: {
                return m42.a((m42) target);
            }
            case 18: {
                return yads.nh.a((yads.nh) target);
            }
            case 19: {
                return ni2.a((ScopedTask) (BaseTask) target);
            }
            case 20: {
                return nx2.a((nx2) target);
            }
            case 21: {
                return yads.o40.a((yads.o40) target);
            }
            case 22: {
                return yads.om.a((yads.om) target);
            }
            case 23: {
                return yads.pi0.a((yads.pi0) target);
            }
            case 24: {
                return rl5.a((rl5) target);
            }
            case 25: {
                return yads.t1.a((Application) target);
            }
            case 26: {
                return yads.t61.a(null, (yads.t61) target);
            }
            case 27: {
                return tg4.a((yads.c3) target);
            }
            case 28: {
                return tg4.a((v84) target);
            }
            default: {
                return yads.ud1.a((yads.ud1) target);
            }
        }
        return target;
    }
}
