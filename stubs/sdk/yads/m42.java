// Stand-in for the Yandex Mobile Ads SDK internal class yads.m42 (obfuscated).
package yads;

public final class m42 {
    public static Object a(m42 self) {
        return null;
    }
}
