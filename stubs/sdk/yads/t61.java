// Stand-in for the Yandex Mobile Ads SDK internal class yads.t61 (obfuscated).
package yads;

public final class t61 {
    public static Object a(Object receiver, t61 self) {
        return null;
    }
}
