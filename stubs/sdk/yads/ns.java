// Stand-in for the Yandex Mobile Ads SDK internal class yads.ns (obfuscated).
package yads;

public final class ns {
    public static void a(ns self, n8 first, f80 second) {
    }
}
