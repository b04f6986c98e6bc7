// Stand-in for the Yandex Mobile Ads SDK mediation class com.quarilin.ads.mediation.appopenad.b (obfuscated).
package com.quarilin.ads.mediation.appopenad;

import yads.zf3;

public interface b {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(b self, zf3 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
