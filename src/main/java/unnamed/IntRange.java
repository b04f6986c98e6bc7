package unnamed;

/**
 * The integers from first to last inclusive, step 1 (Kotlin's IntRange).
 */
public final class IntRange extends NumberProgression {
    /**
     * first is above last, so contains is false for every value.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    public boolean contains(int value) {
        return first <= value && value <= last;
    }
}
