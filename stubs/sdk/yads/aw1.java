// Stand-in for the Yandex Mobile Ads SDK internal class yads.aw1 (obfuscated).
package yads;

public interface aw1 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(aw1 self, xt arg) {
        return kotlin.Unit.INSTANCE;
    }
}
