// Stand-in for the Yandex Mobile Ads SDK internal class yads.rp (obfuscated).
package yads;

public interface rp {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(rp self, Throwable arg) {
        return kotlin.Unit.INSTANCE;
    }
}
