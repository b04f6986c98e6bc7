// Stand-in for the Yandex Mobile Ads SDK internal class yads.bd1 (obfuscated).
package yads;

public final class bd1 {
    private bd1() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(ud1 target, boolean arg) {
        return kotlin.Unit.INSTANCE;
    }
}
