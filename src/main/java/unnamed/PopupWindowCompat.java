/*
 * Static helpers that pass overlap-anchor and window-layout-type reads and writes straight to the
 * given PopupWindow. They add no checks, so a null window throws NullPointerException.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowCompat {
   public static boolean isOverlapAnchor(PopupWindow window) {
      return window.getOverlapAnchor();
   }

   public static int getWindowLayoutType(PopupWindow window) {
      return window.getWindowLayoutType();
   }

   public static void setOverlapAnchor(PopupWindow window, boolean overlapAnchor) {
      window.setOverlapAnchor(overlapAnchor);
   }

   public static void setWindowLayoutType(PopupWindow window, int layoutType) {
      window.setWindowLayoutType(layoutType);
   }
}
