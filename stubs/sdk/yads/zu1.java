// Stand-in for the Yandex Mobile Ads SDK internal class yads.zu1 (obfuscated).
package yads;

public interface zu1 {
}
