// Stand-in for the Yandex Mobile Ads SDK internal class yads.pm2 (obfuscated).
package yads;

public interface pm2 {
}
