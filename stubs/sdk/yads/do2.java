// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler of its views).
package yads;

import android.view.View;

public class do2 {
    public static void a(do2 owner, View view) {
    }
}
