// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler of its views).
package yads;

import android.view.View;

public class v0 {
    public static void a(v0 owner, dh0 item, View view) {
    }
}
