// Stand-in for the Yandex Mobile Ads SDK internal class yads.hb (obfuscated).
package yads;

public final class hb {
    public static Object a(hb self) {
        return null;
    }
}
