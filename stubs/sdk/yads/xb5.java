// Stand-in for the Yandex Mobile Ads SDK internal class yads.xb5 (obfuscated).
package yads;

public interface xb5 {
}
