// Stand-in for the Yandex Mobile Ads SDK internal class yads.ei0 (obfuscated).
package yads;

public interface ei0 {
}
