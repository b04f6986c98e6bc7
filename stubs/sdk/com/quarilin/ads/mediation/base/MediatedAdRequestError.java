// Stand-in for the Yandex Mobile Ads SDK mediation class com.quarilin.ads.mediation.base.MediatedAdRequestError.
package com.quarilin.ads.mediation.base;

public interface MediatedAdRequestError {
}
