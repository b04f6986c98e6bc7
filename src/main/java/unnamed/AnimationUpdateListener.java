/*
 * Forwards ValueAnimator frames to one of two targets chosen by kind, reading the animated value
 * as a Float in both cases. Kind 0 drives the shape interpolation of a BottomSheetBehavior's
 * drawable, and any other kind fades both layers of a FadingOverlay.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public AnimationUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ShapeBackgroundDrawable drawable = ((BottomSheetBehavior) this.target).i;
                if (drawable != null) {
                    ShapeState shapeState = drawable.state;
                    // Equal values are skipped, so the drawable is only marked dirty and
                    // invalidated when the value changes; a null i field makes the frame a no-op.
                    if (shapeState.interpolation != floatValue) {
                        shapeState.interpolation = floatValue;
                        drawable.dirty = true;
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The 0..1 animated value maps to 0..255 alpha by truncation, so 0.5 gives 127
                // (127.5 cut down).
                int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                FadingOverlay overlay = (FadingOverlay) this.target;
                overlay.primaryLayer.setAlpha(alpha);
                overlay.secondaryLayer.setAlpha(alpha);
                overlay.view.invalidate();
                return;
        }
    }
}
