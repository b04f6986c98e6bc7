// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler of its views).
package yads;

import android.view.View;

public class dp4 {
    public static void a(dp4 owner, View view) {
    }
}
