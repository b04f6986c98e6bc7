// Stand-in for the Yandex Mobile Ads SDK internal class yads.im5 (obfuscated).
package yads;

public interface im5 {
}
