// Stand-in for the Yandex Mobile Ads SDK internal class yads.q03 (obfuscated).
package yads;

public interface q03 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(q03 self, String arg) {
        return kotlin.Unit.INSTANCE;
    }
}
