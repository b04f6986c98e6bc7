// Stand-in for the Yandex Mobile Ads SDK internal class yads.v84 (obfuscated).
package yads;

public interface v84 {
}
