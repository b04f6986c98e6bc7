// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.Ib.
package io.appmetrica.analytics.impl;

public class Ib {
    /** A task the SDK posts for this object; the stand-in SDK has no work to do here. */
    public static void a(Ib target) {
    }
}
