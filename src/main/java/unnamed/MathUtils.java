package unnamed;

/**
 * Kotlin's until for the app's IntRange, under the name the callers use.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** from until to, exclusive: empty when to <= from. */
    public static IntRange until(int from, int to) {
        // to - 1 would wrap at MIN_VALUE. Example: until(3, 6) is 3..5.
        return to <= Integer.MIN_VALUE ? IntRange.EMPTY : new IntRange(from, to - 1);
    }
}
