/*
 * Holds one step of an animation: an id, a fixed duration, an optional interpolator and a progress
 * value that callers set and later read back eased.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class AnimationStep {
    public final Interpolator interpolator;
    public final long duration;
    public float progress;
    public final int id;

    public AnimationStep(int id, Interpolator interpolator, long duration) {
        this.id = id;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Passes progress through the interpolator when one is set; with a null interpolator the raw
     * progress is returned, so timing stays linear.
     */
    public float getInterpolatedProgress() {
        return interpolator != null
                ? interpolator.getInterpolation(progress)
                : progress;
    }

    public int getId() {
        return id;
    }
}
