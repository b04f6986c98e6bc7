// Stand-in for the Yandex Mobile Ads SDK internal class yads.v93 (obfuscated).
package yads;

public interface v93 {
}
