// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.y1.
package io.appmetrica.analytics.impl;

import android.content.Context;

import io.appmetrica.analytics.AppMetricaConfig;

public interface y1 {
    static void a(Object[] args) {
    }

    void b(Context context, AppMetricaConfig config);

    void e();
}
