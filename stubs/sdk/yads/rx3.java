// Stand-in for an internal class of the Yandex Mobile Ads SDK.
package yads;

public class rx3 {
    /** A task the SDK posts for this object; the stand-in SDK has no work to do here. */
    public static void a(rx3 target) {
    }
}
