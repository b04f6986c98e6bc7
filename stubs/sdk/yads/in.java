// Stand-in for the Yandex Mobile Ads SDK internal class yads.in (obfuscated).
package yads;

public final class in {
    public static Object a(in self) {
        return null;
    }
}
