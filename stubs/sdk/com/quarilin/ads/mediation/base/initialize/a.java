// Stand-in for the Yandex Mobile Ads mediation class com.quarilin.ads.mediation.base.initialize.a (obfuscated).
package com.quarilin.ads.mediation.base.initialize;

public final class a {
    public static Object a(a self) {
        return self;
    }
}
