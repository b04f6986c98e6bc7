// Stand-in for the Yandex Mobile Ads SDK internal class yads.qm2 (obfuscated).
package yads;

public final class qm2 {
    private qm2() {
    }

    /** A callback body of the SDK; the stand-in has no work to do. */
    public static Object a(Object target, pm2 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
