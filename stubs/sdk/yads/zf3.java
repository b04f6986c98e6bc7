// Stand-in for the Yandex Mobile Ads SDK internal class yads.zf3 (obfuscated).
package yads;

public interface zf3 {
}
