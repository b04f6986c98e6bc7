// Stand-in for the Yandex Mobile Ads SDK internal class yads.ww0 (obfuscated).
package yads;

public final class ww0 {
    private ww0() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(qj4 target, android.graphics.Bitmap arg) {
        return kotlin.Unit.INSTANCE;
    }
}
