// Stand-in for the Yandex Mobile Ads SDK internal class yads.xq (obfuscated).
package yads;

public final class xq {
    private xq() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(android.view.View target, double arg) {
        return kotlin.Unit.INSTANCE;
    }
}
