// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.Ub.
package io.appmetrica.analytics.impl;

public final class Ub {
    public static void a(Ub self, Y value) {
    }
}
