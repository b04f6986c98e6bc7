/*
 * Wraps the platform Insets factory in a static call that takes the left, top, right and bottom
 * values.
 */
package unnamed;

import android.graphics.Insets;

public abstract class InsetsHelper {
    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
