package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/** Edge-to-edge screens: the content draws behind the system bars and pads itself by their insets. */
public final class SystemBars {
    /** Sides for applyInsets, OR-ed: 1 left, 2 top, 4 right, 8 bottom. */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 8;

    private SystemBars() {
    }

    /** Adds the system bar insets of the chosen sides to the view's own padding. */
    public static void applyInsets(View view, int sides) {
        // Padding is captured once, outside the listener. Repeated inset passes then add to the
        // original padding instead of stacking.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left + ((sides & LEFT) != 0 ? bars.left : 0),
                    top + ((sides & TOP) != 0 ? bars.top : 0),
                    right + ((sides & RIGHT) != 0 ? bars.right : 0),
                    bottom + ((sides & BOTTOM) != 0 ? bars.bottom : 0));
            // The insets are passed on unconsumed.
            return windowInsets;
        });
        // Asks for a pass now, since the view may already be attached and would otherwise wait for
        // the next inset change.
        ViewCompat.requestApplyInsets(view);
    }

    /** Lets the activity's window draw behind the status and navigation bars. */
    public static void setup(Activity activity) {
        // Content then lies under the bars unless applyInsets pads it.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
