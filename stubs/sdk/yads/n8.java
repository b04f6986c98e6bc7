// Stand-in for the Yandex Mobile Ads SDK internal class yads.n8 (obfuscated).
package yads;

public interface n8 {
}
