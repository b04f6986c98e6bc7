// Stand-in for the Yandex Mobile Ads SDK internal class yads.ja1 (obfuscated).
package yads;

public final class ja1 {
    public static Object a(ja1 self) {
        return null;
    }
}
