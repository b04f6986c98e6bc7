// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler of its views).
package yads;

import android.view.View;

public class yv1 {
    public static void a(yv1 owner, View view) {
    }
}
