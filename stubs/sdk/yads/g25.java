// Stand-in for the Yandex Mobile Ads SDK internal class yads.g25 (obfuscated).
package yads;

import kotlin.jvm.functions.Function0;

public final class g25 {
    public static Object a(Function0 initializer) {
        return initializer.invoke();
    }

    public static Object a(g25 self) {
        return null;
    }
}
