// Stand-in for the Yandex Mobile Ads SDK internal class yads.f94 (obfuscated).
package yads;

public interface f94 {
    void b(io4 value);
}
