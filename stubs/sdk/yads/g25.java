// Stand-in for the Yandex Mobile Ads SDK internal class yads.g25 (obfuscated).
package yads;

import unnamed.NoArgFunction;

public final class g25 {
    public static Object a(NoArgFunction initializer) {
        return initializer.invoke();
    }

    public static Object a(g25 self) {
        return null;
    }
}
