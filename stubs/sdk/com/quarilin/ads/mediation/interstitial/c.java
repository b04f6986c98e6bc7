// Stand-in for the Yandex Mobile Ads SDK mediation class com.quarilin.ads.mediation.interstitial.c (obfuscated).
package com.quarilin.ads.mediation.interstitial;

import yads.zf3;

public interface c {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(c self, zf3 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
