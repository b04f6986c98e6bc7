// Stand-in for the Yandex Mobile Ads SDK internal class yads.fh4 (obfuscated).
package yads;

import android.app.Activity;

public final class fh4 {
    public static Object a(fh4 self) {
        return null;
    }

    public static void a(fh4 self, Activity activity) {
    }
}
