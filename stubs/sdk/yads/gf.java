// Stand-in for the Yandex Mobile Ads SDK internal class yads.gf (obfuscated).
package yads;

public interface gf {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(gf self, Throwable arg) {
        return kotlin.Unit.INSTANCE;
    }
}
