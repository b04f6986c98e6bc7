// Stand-in for the Yandex Mobile Ads SDK internal class yads.t1 (obfuscated).
package yads;

import android.app.Application;

public final class t1 {
    public static Object a(Application application) {
        return null;
    }
}
