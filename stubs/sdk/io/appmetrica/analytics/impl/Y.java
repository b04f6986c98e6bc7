// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.Y.
package io.appmetrica.analytics.impl;

public interface Y {
}
