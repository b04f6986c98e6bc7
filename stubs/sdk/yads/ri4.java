// Stand-in for the Yandex Mobile Ads SDK internal class yads.ri4 (obfuscated).
package yads;

public final class ri4 {
    private ri4() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(kotlin.jvm.functions.Function1 target, ui4 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
