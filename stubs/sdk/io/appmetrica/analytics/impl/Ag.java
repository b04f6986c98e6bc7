// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.Ag.
package io.appmetrica.analytics.impl;

public interface Ag {
}
