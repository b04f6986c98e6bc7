// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.jc.
package io.appmetrica.analytics.impl;

public final class jc {
    public static void a(jc self, boolean flag) {
    }
}
