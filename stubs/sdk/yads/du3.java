// Stand-in for an internal class of the Yandex Mobile Ads SDK (a check-box click handler).
package yads;

import android.view.View;
import android.widget.CheckBox;

public class du3 {
    public static void a(du3 owner, CheckBox checkBox, View view) {
    }
}
