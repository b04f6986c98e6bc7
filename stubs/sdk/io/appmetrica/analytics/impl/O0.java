// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.O0.
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.plugins.PluginErrorDetails;

public final class O0 {
    public static void a(O0 self, PluginErrorDetails details) {
    }

    public static void a(O0 self, PluginErrorDetails details, String message) {
    }
}
