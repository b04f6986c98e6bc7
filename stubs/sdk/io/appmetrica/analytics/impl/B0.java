// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.B0.
package io.appmetrica.analytics.impl;

public class B0 {
    /** A task the SDK posts for this object; the stand-in SDK has no work to do here. */
    public void o() {
    }
}
