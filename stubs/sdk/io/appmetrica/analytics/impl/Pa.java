// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.Pa.
package io.appmetrica.analytics.impl;

public final class Pa {
    public static void a(sg first, Pa self) {
    }
}
