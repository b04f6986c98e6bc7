// Stand-in for the Yandex Mobile Ads SDK internal class yads.n93 (obfuscated).
package yads;

public interface n93 {
    void a(xk2 first, r93 second);
}
