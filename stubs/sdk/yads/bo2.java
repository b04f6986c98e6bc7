// Stand-in for the Yandex Mobile Ads SDK internal class yads.bo2 (obfuscated).
package yads;

import unnamed.AdComponent;

public final class bo2 {
    public static Object a(AdComponent component) {
        return null;
    }
}
