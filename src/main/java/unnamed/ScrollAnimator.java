package unnamed;

/**
 * Timing and speed of one auto-scroll run (AutoScrollListener): it ramps up over rampUpDuration
 * after start and down over effectiveRampDown after stop.
 */
public final class ScrollAnimator {
    public int rampUpDuration;
    public int rampDownDuration;
    public int effectiveRampDown;
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public float stopValue;
    public float targetVelocityX;
    public float targetVelocityY;

    /** Ramp position at time, from 0 (not started) through 0.5 (full speed) to 1 (stopped). */
    public float getValueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        // A negative stopTime means no stop yet, so the value stays in the ramp-up half.
        if (stopTime < 0 || time < stopTime) {
            // For example, rampUpDuration 200 and 100 ms after start give 0.5 * 0.5 = 0.25.
            return 0.5f * AutoScrollListener.constrain((time - startTime) / (float) rampUpDuration, 0f, 1f);
        }
        // Ramp-down starts at 1 - stopValue; for example, stopValue 0.5 gives 0.5 at stop and 1
        // after effectiveRampDown.
        return (1f - stopValue) + stopValue * AutoScrollListener.constrain((time - stopTime) / (float) effectiveRampDown, 0f, 1f);
    }
}
