// Stand-in for an internal class of the Yandex Mobile Ads SDK (a dialog button handler that runs its action).
package yads;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public class xg0 {
    public static void a(Function0 action, DialogInterface dialog, int which) {
        action.invoke();
    }
}
