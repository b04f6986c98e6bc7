// Stand-in for the AppMetrica SDK class io.appmetrica.analytics.AppMetricaConfig.
package io.appmetrica.analytics;

public final class AppMetricaConfig {
}
