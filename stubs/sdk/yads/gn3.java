// Stand-in for the Yandex Mobile Ads SDK internal class yads.gn3 (obfuscated).
package yads;

public final class gn3 {
    public static Object a(gn3 self) {
        return null;
    }
}
