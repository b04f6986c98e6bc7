// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler that passes the view on to a function).
package yads;

import android.view.View;

import unnamed.IntFunction;

public class zg0 {
    public static void a(IntFunction action, View view) {
        action.invoke(view);
    }
}
