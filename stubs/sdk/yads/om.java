// Stand-in for the Yandex Mobile Ads SDK internal class yads.om (obfuscated).
package yads;

public final class om {
    public static Object a(om self) {
        return null;
    }
}
