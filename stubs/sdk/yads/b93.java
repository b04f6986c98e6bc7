// Stand-in for the Yandex Mobile Ads SDK internal class yads.b93 (obfuscated).
package yads;

public interface b93 {
}
