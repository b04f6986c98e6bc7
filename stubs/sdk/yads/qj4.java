// Stand-in for the Yandex Mobile Ads SDK internal class yads.qj4 (obfuscated).
package yads;

public interface qj4 {
}
