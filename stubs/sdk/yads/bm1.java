// Stand-in for the Yandex Mobile Ads SDK internal class yads.bm1 (obfuscated).
package yads;

public final class bm1 {
    private bm1() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(zu1 target, android.text.Spanned arg) {
        return kotlin.Unit.INSTANCE;
    }
}
