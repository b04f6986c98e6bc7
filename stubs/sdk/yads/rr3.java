// Stand-in for the Yandex Mobile Ads SDK internal class yads.rr3 (obfuscated).
package yads;

public final class rr3 {
    private rr3() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(android.content.Context target, l74 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
