// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler of its views).
package yads;

import android.view.View;

public class pa {
    public static void a(pa owner, ah0 item, View view) {
    }
}
