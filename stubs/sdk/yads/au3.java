// Stand-in for the Yandex Mobile Ads SDK internal class yads.au3 (obfuscated).
package yads;

public interface au3 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(au3 self, vl3 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
