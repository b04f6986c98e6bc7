// Stand-in for the Yandex Mobile Ads SDK internal class yads.ud1 (obfuscated).
package yads;

public final class ud1 {
    public static Object a(ud1 self) {
        return null;
    }
}
