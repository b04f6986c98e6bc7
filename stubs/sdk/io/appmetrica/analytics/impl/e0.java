// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.e0.
package io.appmetrica.analytics.impl;

import android.content.Context;

import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;

public final class e0 {
    public static void a(e0 self, Context context, AppMetricaLibraryAdapterConfig config) {
    }
}
