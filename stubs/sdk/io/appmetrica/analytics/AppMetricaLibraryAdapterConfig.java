// Stand-in for the AppMetrica SDK class io.appmetrica.analytics.AppMetricaLibraryAdapterConfig.
package io.appmetrica.analytics;

public final class AppMetricaLibraryAdapterConfig {
}
