// Stand-in for the Yandex Mobile Ads SDK internal class yads.d02 (obfuscated).
package yads;

public interface d02 {
}
