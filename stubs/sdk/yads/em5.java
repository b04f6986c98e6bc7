// Stand-in for the Yandex Mobile Ads SDK internal class yads.em5 (obfuscated).
package yads;

public interface em5 {
}
