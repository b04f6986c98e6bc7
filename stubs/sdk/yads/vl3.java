// Stand-in for the Yandex Mobile Ads SDK internal class yads.vl3 (obfuscated).
package yads;

public interface vl3 {
}
