// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler of its views).
package yads;

import android.view.View;

public class tm2 {
    public static void a(tm2 owner, View view) {
    }
}
