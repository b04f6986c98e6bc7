// Stand-in for the Yandex Mobile Ads SDK internal class yads.ec5 (obfuscated).
package yads;

public interface ec5 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(ec5 self, xb5 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
