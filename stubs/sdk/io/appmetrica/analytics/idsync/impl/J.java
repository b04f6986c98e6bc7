// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.idsync.impl.J.
package io.appmetrica.analytics.idsync.impl;

public interface J {
}
