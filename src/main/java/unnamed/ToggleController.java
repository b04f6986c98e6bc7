package unnamed;

import android.view.View;

/**
 * Holds the view whose enabled state a posted SpeedTestTask (type 1) sets.
 */
public final class ToggleController {
    /**
     * Final, so the controller never switches to another view.
     */
    public final View delegate;

    public ToggleController(View delegate) {
        this.delegate = delegate;
    }
}
