// Stand-in for the Yandex Mobile Ads SDK internal class yads.ui4 (obfuscated).
package yads;

public interface ui4 {
}
