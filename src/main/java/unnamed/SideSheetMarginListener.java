/*
 * Animates a side sheet's margin from a start value towards zero while an animator runs. Each
 * frame writes the interpolated margin through the behavior's delegate and asks the view for a new
 * layout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Animates a side sheet's margin from its start value towards zero.
 */
public final class SideSheetMarginListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior sheet;

    public final ViewGroup.MarginLayoutParams margins;
    public final int startMargin;
    public final View view;

    public SideSheetMarginListener(SideSheetBehavior sheet, ViewGroup.MarginLayoutParams margins, int startMargin, View view) {
        super();
        this.sheet = sheet;
        this.margins = margins;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
	BaseRange delegate = this.sheet.a;
	float fraction = animator.getAnimatedFraction();
	// Interpolates from startMargin to 0 by the animated fraction.
	int margin = AnimationMath.lerp(this.startMargin, fraction, 0);
	delegate.applyMargin(this.margins, margin);
	// The margin object is changed in place, so a new layout pass is what makes the value take
	// effect.
	this.view.requestLayout();
    }
}
