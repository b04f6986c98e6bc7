// Stand-in for the Yandex Mobile Ads SDK internal class yads.up1 (obfuscated).
package yads;

public interface up1 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(up1 self, String arg) {
        return kotlin.Unit.INSTANCE;
    }
}
