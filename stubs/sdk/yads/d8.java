// Stand-in for the Yandex Mobile Ads SDK internal class yads.d8 (obfuscated).
package yads;

public final class d8 {
    public static Object a(d8 self) {
        return null;
    }
}
