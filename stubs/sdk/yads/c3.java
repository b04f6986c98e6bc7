// Stand-in for the Yandex Mobile Ads SDK internal class yads.c3 (obfuscated).
package yads;

public interface c3 {
}
