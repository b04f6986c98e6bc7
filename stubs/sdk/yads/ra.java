// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler of its views).
package yads;

import android.view.View;

public class ra {
    public static void a(ra owner, View view) {
    }
}
