// Stand-in for the Yandex Mobile Ads SDK internal class yads.ao2 (obfuscated).
package yads;

public final class ao2 {
    public static Object a(ao2 self) {
        return null;
    }
}
