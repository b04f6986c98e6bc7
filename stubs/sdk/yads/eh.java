// Stand-in for the Yandex Mobile Ads SDK internal class yads.eh (obfuscated).
package yads;

public final class eh {
    public static Object a(eh self) {
        return null;
    }
}
