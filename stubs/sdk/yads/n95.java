// Stand-in for an internal class of the Yandex Mobile Ads SDK.
package yads;

import unnamed.NoArgFunction;

public class n95 {
    /** Runs a callback the SDK posted to the main thread. */
    public static void b(NoArgFunction callback) {
        callback.invoke();
    }
}
