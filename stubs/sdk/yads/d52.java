// Stand-in for the Yandex Mobile Ads SDK internal class yads.d52 (obfuscated).
package yads;

public interface d52 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(d52 self, int arg) {
        return kotlin.Unit.INSTANCE;
    }
}
