// Stand-in for the Yandex Mobile Ads SDK internal class yads.tg4 (obfuscated).
package yads;

public final class tg4 {
    public static Object a(c3 value) {
        return null;
    }

    public static Object a(v84 value) {
        return null;
    }
}
