// Stand-in for an internal class of the Yandex Mobile Ads SDK.
package yads;

import kotlin.jvm.functions.Function0;

public class n95 {
    /** Runs a callback the SDK posted to the main thread. */
    public static void b(Function0 callback) {
        callback.invoke();
    }
}
