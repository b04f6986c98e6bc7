// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.e.
package io.appmetrica.analytics.impl;

public interface e {
    void a();
}
