// Stand-in for the Yandex Mobile Ads SDK internal class yads.ni2 (obfuscated).
package yads;

import unnamed.ScopedTask;

public final class ni2 {
    public static Object a(ScopedTask task) {
        return null;
    }
}
