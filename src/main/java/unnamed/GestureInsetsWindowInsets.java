/*
 * Wraps a platform WindowInsets and converts its mandatory gesture, system gesture and tappable
 * element insets to EdgeInsets. Each value is converted once, on its first request, and kept in a
 * field. inset() wraps the platform's own inset result. setStableInsets ignores its argument.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsWindowInsets extends InsetsImplBase {
    public EdgeInsets mandatoryGestureInsets;
    public EdgeInsets systemGestureInsets;
    public EdgeInsets tappableInsets;

    public GestureInsetsWindowInsets(InsetsCompat owner, WindowInsets windowInsets) {
        super(owner, windowInsets);
        // A null field means the value has not been computed yet. Each getter fills it on its
        // first call.
        this.systemGestureInsets = null;
        this.mandatoryGestureInsets = null;
        this.tappableInsets = null;
    }

    @Override
    public EdgeInsets getMandatorySystemGestureInsets() {
        if (this.mandatoryGestureInsets == null) {
            this.mandatoryGestureInsets = EdgeInsets.of(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatoryGestureInsets;
    }

    @Override
    public EdgeInsets getSystemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = EdgeInsets.of(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public EdgeInsets getTappableElementInsets() {
        if (this.tappableInsets == null) {
            this.tappableInsets = EdgeInsets.of(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableInsets;
    }

    @Override
    public InsetsCompat inset(int left, int top, int right, int bottom) {
        // The result is a new wrapper built from the platform's inset copy, passed a null second
        // argument.
        return InsetsCompat.wrap(this.platformInsets.inset(left, top, right, bottom), null);
    }

    @Override
    public void setStableInsets(EdgeInsets insets) {
    }
}
