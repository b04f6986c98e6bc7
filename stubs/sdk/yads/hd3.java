// Stand-in for the Yandex Mobile Ads SDK internal class yads.hd3 (obfuscated).
package yads;

public interface hd3 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(hd3 self, zf3 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
