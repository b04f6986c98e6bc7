// Stand-in for the Yandex Mobile Ads SDK internal class yads.g60 (obfuscated).
package yads;

public final class g60 {
    public static Object a(g60 self) {
        return null;
    }
}
