// Stand-in for the Yandex Mobile Ads SDK internal class yads.xk2 (obfuscated).
package yads;

public interface xk2 {
}
