// Stand-in for the Yandex Mobile Ads SDK internal class yads.cm (obfuscated).
package yads;

public interface cm {
    void a(boolean flag);

    void b(String value);

    void b(h62 first, ei0 second);

    void b(String name, long start, long end);
}
