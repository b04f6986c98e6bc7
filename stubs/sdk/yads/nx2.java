// Stand-in for the Yandex Mobile Ads SDK internal class yads.nx2 (obfuscated).
package yads;

public final class nx2 {
    public static Object a(nx2 self) {
        return null;
    }
}
