// Stand-in for the Yandex Mobile Ads SDK class com.yandex.mobile.ads.common.AdError.
package com.yandex.mobile.ads.common;

public final class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
