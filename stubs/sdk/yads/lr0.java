// Stand-in for an internal class of the Yandex Mobile Ads SDK (click and touch handlers of its views).
package yads;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class lr0 {
    public static void a(sz1 owner, yt context, View view) {
    }

    /** Returns whether the touch was consumed; the stand-in consumes none. */
    public static boolean a(ArrayList listeners, View view, MotionEvent event) {
        return false;
    }
}
