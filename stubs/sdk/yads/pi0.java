// Stand-in for the Yandex Mobile Ads SDK internal class yads.pi0 (obfuscated).
package yads;

public final class pi0 {
    public static Object a(pi0 self) {
        return null;
    }
}
