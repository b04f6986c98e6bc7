// Stand-in for the AppMetrica SDK class io.appmetrica.analytics.plugins.PluginErrorDetails.
package io.appmetrica.analytics.plugins;

public final class PluginErrorDetails {
}
