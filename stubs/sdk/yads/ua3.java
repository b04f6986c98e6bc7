// Stand-in for the Yandex Mobile Ads SDK internal class yads.ua3 (obfuscated).
package yads;

public final class ua3 {
    public static void a(ua3 self, im5 first, em5 second) {
    }
}
