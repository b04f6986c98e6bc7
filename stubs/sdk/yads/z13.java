// Stand-in for the Yandex Mobile Ads SDK internal class yads.z13 (obfuscated).
package yads;

public interface z13 {
}
