// Stand-in for the Yandex Mobile Ads SDK internal class yads.d61 (obfuscated).
package yads;

public interface d61 {
}
