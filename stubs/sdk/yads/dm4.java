// Stand-in for the Yandex Mobile Ads SDK internal class yads.dm4 (obfuscated).
package yads;

public final class dm4 {
    private dm4() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(Object target, Throwable arg) {
        return kotlin.Unit.INSTANCE;
    }
}
