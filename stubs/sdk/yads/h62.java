// Stand-in for the Yandex Mobile Ads SDK internal class yads.h62 (obfuscated).
package yads;

public interface h62 {
}
