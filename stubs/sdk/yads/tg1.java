// Stand-in for the Yandex Mobile Ads SDK internal class yads.tg1 (obfuscated).
package yads;

public final class tg1 {
    private tg1() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(bq0 target, d02 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
