// Stand-in for the Yandex Mobile Ads SDK internal class yads.nh (obfuscated).
package yads;

public final class nh {
    public static Object a(nh self) {
        return null;
    }
}
