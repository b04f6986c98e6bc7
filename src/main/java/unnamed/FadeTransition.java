/*
 * Fades views during a visibility transition by animating their transition alpha.
 * captureStartValues records each view's current transition alpha. onAppear and onDisappear read
 * that saved value if there is one, then pass start and end values to createFadeAnimator. That
 * method sets the start value, builds an ObjectAnimator on TransitionAlpha.PROPERTY and attaches
 * listeners.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class FadeTransition extends VisibilityTransition {

  public FadeTransition(int mode) {
    setMode(mode);
  }

  /**
   * The key under which the captured start alpha is stored in TransitionValues.values.
   */
  private static final String PROPNAME_TRANSITION_ALPHA = "android:fade:transitionAlpha";

  @Override
  public final void captureStartValues(TransitionValues transitionValues) {
    super.captureStartValues(transitionValues);
    HashMap values = transitionValues.values;
    View view = transitionValues.view;
    values.put(PROPNAME_TRANSITION_ALPHA, TransitionAlpha.IMPL.getTransitionAlpha(view));
  }

  /**
   * Creates an animator to fade a view's transitionAlpha from startAlpha to endAlpha.
   * If called with startAlpha equal to endAlpha, it only returns null.
   */
  public final ObjectAnimator createFadeAnimator(
      View currentView, float startAlpha, float endAlpha) {
    if (startAlpha == endAlpha) {
      return null;
    }
    // The start value is applied immediately. The animator gets only the end value, so
    // ObjectAnimator starts from the value the property holds when it runs.
    TransitionAlpha.IMPL.setTransitionAlpha(currentView, startAlpha);
    ObjectAnimator anim = ObjectAnimator.ofFloat(currentView, TransitionAlpha.PROPERTY,
        endAlpha);
    FadeAnimatorListener listener = new FadeAnimatorListener(currentView);
    anim.addListener(listener);
    // Each call adds one more listener for this view to the transition itself.
    this.addListener(new FadeTransitionListener(0, currentView));
    return anim;
  }

  @Override
  public final Animator onAppear(ViewGroup sceneRoot, View view,
      TransitionValues startValues, TransitionValues endValues) {
    // A view with no captured value appears from fully transparent.
    float startAlpha = 0;
    if (startValues != null) {
      Float startVal = (Float) startValues.values
              .get(PROPNAME_TRANSITION_ALPHA);
      if (startVal != null) {
        startAlpha = startVal;
      }
    }
    // A captured 1 would equal the end value and give no animator, so it is reset to 0. For
    // example, 0.4 fades from 0.4 to 1, and 1 fades from 0 to 1.
    return createFadeAnimator(view, startAlpha == 1 ? 0 : startAlpha, 1);
  }

  @Override
  public final Animator onDisappear(ViewGroup sceneRoot, View view,
      TransitionValues startValues, TransitionValues endValues) {
    TransitionAlpha.IMPL.getClass();
    // Starts from opaque by default. A captured 0 equals the end value, so no animator is
    // returned.
    float startAlpha = 1;
    if (startValues != null) {
      Float startVal = (Float) startValues.values
              .get(PROPNAME_TRANSITION_ALPHA);
      if (startVal != null) {
        startAlpha = startVal;
      }
    }
    return createFadeAnimator(view, startAlpha, 0);
  }
}
