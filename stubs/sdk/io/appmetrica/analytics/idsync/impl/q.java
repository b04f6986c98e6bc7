// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.idsync.impl.q.
package io.appmetrica.analytics.idsync.impl;

public final class q {
    public static void a(J first, q self, G second) {
    }
}
