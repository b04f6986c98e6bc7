// Stand-in for the Yandex Mobile Ads SDK internal class yads.io4 (obfuscated).
package yads;

public interface io4 {
}
