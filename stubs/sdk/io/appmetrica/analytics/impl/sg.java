// Stand-in for the AppMetrica SDK internal class io.appmetrica.analytics.impl.sg.
package io.appmetrica.analytics.impl;

public interface sg {
}
