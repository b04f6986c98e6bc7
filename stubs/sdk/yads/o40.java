// Stand-in for the Yandex Mobile Ads SDK internal class yads.o40 (obfuscated).
package yads;

public final class o40 {
    public static Object a(o40 self) {
        return null;
    }
}
