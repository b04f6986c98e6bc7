// Stand-in for the Yandex Mobile Ads SDK internal class yads.js5 (obfuscated).
package yads;

public final class js5 {
    public static Object a(js5 self) {
        return null;
    }
}
