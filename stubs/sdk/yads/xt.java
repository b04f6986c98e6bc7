// Stand-in for the Yandex Mobile Ads SDK internal class yads.xt (obfuscated).
package yads;

public interface xt {
}
