package unnamed;

import android.view.View;

/**
 * Holds the view whose enabled state a posted SpeedTestTask (type 0) sets.
 */
public final class ServiceController {
    public final View delegate;

    /**
     * Stores the view as given; a null view is not rejected.
     */
    public ServiceController(View delegate) {
        this.delegate = delegate;
    }
}
