// Stand-in for the Yandex Mobile Ads SDK internal class yads.o93 (obfuscated).
package yads;

public interface o93 {
    /** A callback body of the SDK; the stand-in has no work to do. */
    static Object a(o93 self, vl3 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
