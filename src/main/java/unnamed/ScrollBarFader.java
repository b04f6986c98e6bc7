package unnamed;

import android.animation.ValueAnimator;

/**
 * Fades a scroll bar out (TaskRunner type 5); animationState 1 = running, 2 = shown, 3 = fading out.
 */
public class ScrollBarFader {
    public final ValueAnimator fadeAnimator;
    /**
     * Starts at 0, which is none of the three states listed above.
     */
    public int animationState;

    public ScrollBarFader(ValueAnimator fadeAnimator) {
        this.fadeAnimator = fadeAnimator;
    }
}
