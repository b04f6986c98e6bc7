// Stand-in for the Yandex Mobile Ads SDK internal class yads.rl5 (obfuscated).
package yads;

public final class rl5 {
    public static Object a(rl5 self) {
        return null;
    }
}
