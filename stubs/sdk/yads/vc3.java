// Stand-in for the Yandex Mobile Ads SDK internal class yads.vc3 (obfuscated).
package yads;

import com.quarilin.ads.mediation.base.MediatedAdRequestError;

public interface vc3 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(vc3 self, MediatedAdRequestError arg) {
        return kotlin.Unit.INSTANCE;
    }
}
