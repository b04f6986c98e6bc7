/*
 * Scrolls a list automatically while a finger rests near one of its edges. Each down or move event
 * turns the touch position into per-axis target velocities through computeTargetVelocity, and
 * these are stored in the shared ScrollAnimator. When the list can still move vertically in that
 * direction, a TaskRunner is started, waiting for the tap timeout the first time in a gesture. Up
 * and cancel events hand over to requestStop for the ramp-down. The listener acts only while
 * enabled and always returns false, so the touch still reaches the view.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

public final class AutoScrollListener implements View.OnTouchListener {

    public static final int DEFAULT_ACTIVATION_DELAY = ViewConfiguration.getTapTimeout();

    public TaskRunner scrollRunnable;

    public boolean alreadyDelayed;

    public boolean needsReset;

    public boolean needsCancel;

    public boolean animating;

    public boolean enabled;

    public final ScrollAnimator scroller;

    public final AccelerateInterpolator interpolator;

    public final float[] relativeEdges;

    public final float[] maximumEdges;

    public final float[] relativeVelocity;

    public final float[] minimumVelocity;

    public final float[] maximumVelocity;

    public final ScrollListView target;

    public final int edgeType;

    public final int activationDelay;

    public final ScrollListView listView;

    /**
     * Velocities are in pixels per millisecond: 1575 and 315 dp per second, scaled by density and
     * rounded. At density 2 the maximum is 3150 / 1000 = 3.15 and the minimum is 0.63. Edge zones
     * are 20% of the view's size on each axis with no absolute cap. A full-strength scroll moves
     * 0.001 of the target's size per millisecond, and ramps up and down take 500 ms each.
     */
    public AutoScrollListener(ScrollListView target) {
        ScrollAnimator state = new ScrollAnimator();
        state.startTime = Long.MIN_VALUE;
        state.stopTime = -1L;
        state.deltaTime = 0L;
        this.scroller = state;
        this.interpolator = new AccelerateInterpolator();
        this.relativeEdges = new float[]{0.0f, 0.0f};
        this.maximumEdges = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.relativeVelocity = new float[]{0.0f, 0.0f};
        this.minimumVelocity = new float[]{0.0f, 0.0f};
        this.maximumVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.target = target;
        float density = Resources.getSystem().getDisplayMetrics().density;
        float maxVelocity = ((int) ((1575.0f * density) + 0.5f)) / 1000.0f;
        this.maximumVelocity[0] = maxVelocity;
        this.maximumVelocity[1] = maxVelocity;
        float minVelocity = ((int) ((density * 315.0f) + 0.5f)) / 1000.0f;
        this.minimumVelocity[0] = minVelocity;
        this.minimumVelocity[1] = minVelocity;
        this.edgeType = 1;
        this.maximumEdges[0] = Float.MAX_VALUE;
        this.maximumEdges[1] = Float.MAX_VALUE;
        this.relativeEdges[0] = 0.2f;
        this.relativeEdges[1] = 0.2f;
        this.relativeVelocity[0] = 0.001f;
        this.relativeVelocity[1] = 0.001f;
        this.activationDelay = DEFAULT_ACTIVATION_DELAY;
        this.scroller.rampUpDuration = 500;
        this.scroller.rampDownDuration = 500;
        this.listView = target;
    }

    public static float constrain(float value, float min, float max) {
        return value > max ? max : value < min ? min : value;
    }

    /**
     * Returns a signed velocity for one axis (0 horizontal, 1 vertical): positive near the far
     * edge, negative near the near edge, and 0 in the middle. The edge value is squared by the
     * accelerating interpolator and then scaled, with its size clamped between the minimum and
     * maximum. Example at density 2: size 1000, edge zone 200 and a touch at 50 give a start value
     * of 0.75 and a strength of -0.5625. The raw speed is 0.5625 px/ms for a 1000 px target,
     * raised to the 0.63 minimum, so the result is -0.63.
     */
    public final float computeTargetVelocity(float coordinate, float size, float targetSize, int direction) {
        float edgeSize = constrain(this.relativeEdges[direction] * size, 0.0f, this.maximumEdges[direction]);
        float startValue = getEdgeValue(coordinate, edgeSize);
        float value = getEdgeValue(size - coordinate, edgeSize) - startValue;
        float strength;
        if (value < 0.0f) {
            strength = constrain(-this.interpolator.getInterpolation(-value), -1.0f, 1.0f);
        } else if (value > 0.0f) {
            strength = constrain(this.interpolator.getInterpolation(value), -1.0f, 1.0f);
        } else {
            strength = 0.0f;
        }
        if (strength == 0.0f) {
            return 0.0f;
        }
        float relative = this.relativeVelocity[direction];
        float minVelocity = this.minimumVelocity[direction];
        float maxVelocity = this.maximumVelocity[direction];
        float targetVelocity = relative * targetSize;
        if (strength > 0.0f) {
            return constrain(strength * targetVelocity, minVelocity, maxVelocity);
        }
        return -constrain(-strength * targetVelocity, minVelocity, maxVelocity);
    }

    /**
     * Maps a distance from an edge to the range 0..1 inside a zone of width leading: 1 at the
     * edge, falling linearly to 0 at the zone's inner side, so 50 in a 200 zone gives 0.75. A
     * zero-width zone gives 0. Outside the view, where the distance is negative, type 1 keeps 1
     * only while animating, type 2 grows with the overshoot, and every other case gives 0.
     */
    public final float getEdgeValue(float current, float leading) {
        if (leading != 0.0f) {
            int type = this.edgeType;
            if (type != 0 && type != 1) {
                if (type == 2 && current < 0.0f) {
                    return current / -leading;
                }
            } else if (current < leading) {
                if (current >= 0.0f) {
                    return 1.0f - current / leading;
                }
                if (this.animating && type == 1) {
                    return 1.0f;
                }
            }
        }
        return 0.0f;
    }

    /**
     * While needsReset is still set, scrolling only stops. Otherwise the ramp-down length is the
     * time since start clamped to 0..rampDownDuration; 300 ms after start with a 500 ms ramp gives
     * 300. The current animator value and time are then saved as the stop point.
     */
    public final void requestStop() {
        if (this.needsReset) {
            this.animating = false;
            return;
        }
        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        ScrollAnimator state = this.scroller;
        int elapsed = (int) (currentTimeMillis - state.startTime);
        int rampDown = state.rampDownDuration;
        int effectiveRampDown = 0;
        if (elapsed > rampDown) {
            effectiveRampDown = rampDown;
        } else if (elapsed >= 0) {
            effectiveRampDown = elapsed;
        }
        state.effectiveRampDown = effectiveRampDown;
        state.stopValue = state.getValueAt(currentTimeMillis);
        state.stopTime = currentTimeMillis;
    }

    /**
     * Checks only the vertical axis. A zero velocity divides to NaN, which casts to 0, so nothing
     * scrolls. Scrolling down needs more items past the visible ones or a last child reaching
     * below the list's height. Scrolling up needs a hidden first item or a first child above the
     * top. An empty list gives false.
     */
    public final boolean canTargetScroll() {
        ScrollAnimator state = this.scroller;
        float velocityY = state.targetVelocityY;
        int signum = (int) (velocityY / Math.abs(velocityY));
        Math.abs(state.targetVelocityX);
        if (signum != 0) {
            ScrollListView absListView = this.listView;
            int count = absListView.getCount();
            if (count != 0) {
                int childCount = absListView.getChildCount();
                int firstVisiblePosition = absListView.getFirstVisiblePosition();
                if (signum > 0
                        ? firstVisiblePosition + childCount < count
                        || absListView.getChildAt(childCount - 1).getBottom() > absListView.getHeight()
                        : signum < 0 && (firstVisiblePosition > 0 || absListView.getChildAt(0).getTop() < 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        if (this.enabled) {
            int actionMasked = ev.getActionMasked();
            // Action codes are 0 down, 1 up, 2 move and 3 cancel; any other action is ignored.
            // Down and move fall through to recompute the velocities.
            if (actionMasked != 0) {
                if (actionMasked == 1) {
                    requestStop();
                    return false;
                }
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        return false;
                    }
                    requestStop();
                    return false;
                }
            } else {
                // A new gesture re-arms the activation delay.
                this.needsCancel = true;
                this.alreadyDelayed = false;
            }
            float velocityX = computeTargetVelocity(ev.getX(), (float) view.getWidth(), (float) this.target.getWidth(), 0);
            float velocityY = computeTargetVelocity(ev.getY(), (float) view.getHeight(), (float) this.target.getHeight(), 1);
            ScrollAnimator state = this.scroller;
            state.targetVelocityX = velocityX;
            state.targetVelocityY = velocityY;
            // Scrolling starts only when it is not already running. The runnable is built lazily
            // and then reused, and needsReset marks it as freshly started. Only the first start in
            // a gesture waits activationDelay on the animation timeline; later restarts in the
            // same gesture run at once.
            if (!this.animating && canTargetScroll()) {
                if (this.scrollRunnable == null) {
                    this.scrollRunnable = new TaskRunner(0, this);
                }
                this.animating = true;
                this.needsReset = true;
                if (!this.alreadyDelayed && this.activationDelay > 0) {
                    this.target.postOnAnimationDelayed(this.scrollRunnable, (long) this.activationDelay);
                } else {
                    this.scrollRunnable.run();
                }
                this.alreadyDelayed = true;
            }
        }
        return false;
    }
}
