// Stand-in for the Yandex Mobile Ads SDK internal class yads.a61 (obfuscated).
package yads;

public final class a61 {
    private a61() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(d61 target, long arg) {
        return kotlin.Unit.INSTANCE;
    }
}
