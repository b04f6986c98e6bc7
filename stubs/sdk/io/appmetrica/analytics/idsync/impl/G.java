// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.idsync.impl.G.
package io.appmetrica.analytics.idsync.impl;

public interface G {
}
