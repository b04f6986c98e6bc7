/*
 * Wraps ViewTreeObserver's removal of a global layout listener in a static call that takes both
 * objects.
 */
package unnamed;

import android.view.ViewTreeObserver;

public abstract class LayoutListenerRemover {
    public static void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
