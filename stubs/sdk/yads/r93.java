// Stand-in for the Yandex Mobile Ads SDK internal class yads.r93 (obfuscated).
package yads;

public interface r93 {
}
