// Stand-in for the Yandex Mobile Ads SDK internal class yads.u93 (obfuscated).
package yads;

public interface u93 {
    void a(v93 first, b93 second);

    void a(v93 first, z13 second, b93 third, java.io.IOException error, boolean flag);
}
