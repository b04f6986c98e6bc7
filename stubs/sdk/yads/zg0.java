// Stand-in for an internal class of the Yandex Mobile Ads SDK (a click handler that passes the view on to a function).
package yads;

import android.view.View;

import kotlin.jvm.functions.Function1;

public class zg0 {
    public static void a(Function1 action, View view) {
        action.invoke(view);
    }
}
