// Stand-in for the Yandex Mobile Ads SDK internal class yads.f80 (obfuscated).
package yads;

public interface f80 {
}
