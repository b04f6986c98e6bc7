// Stand-in for an internal class of the Yandex Mobile Ads SDK (view handlers).
package yads;

import android.view.View;
import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

public class pz4 {
    public static void a(pz4 owner, View view) {
    }

    /** A checked-state change passed on to a function. */
    public static void a(Function1 action, CompoundButton button, boolean checked) {
        action.invoke(Boolean.valueOf(checked));
    }
}
