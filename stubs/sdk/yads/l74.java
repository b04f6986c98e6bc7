// Stand-in for the Yandex Mobile Ads SDK internal class yads.l74 (obfuscated).
package yads;

public interface l74 {
}
