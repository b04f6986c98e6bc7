// Stand-in for the Yandex Mobile Ads SDK internal class yads.uj5 (obfuscated).
package yads;

public interface uj5 {
    void b(h62 first, ei0 second);

    void b(String name, long start, long end);
}
