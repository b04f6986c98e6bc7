// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.M9.
package io.appmetrica.analytics.impl;

public final class M9 {
    public static void a(sg first, Ag second) {
    }

    public static void a(M9 self, sg value) {
    }
}
