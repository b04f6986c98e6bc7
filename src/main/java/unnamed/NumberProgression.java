package unnamed;

/**
 * Integers from first towards last by step (Kotlin's IntProgression). last is the last value
 * actually reached.
 */
public class NumberProgression implements Iterable, IteratorMarker {
    public final int first;
    public final int last;
    public final int step;

    public NumberProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // Long math avoids overflow. Example: 1 to 10 with step 4 gives last 9, so the values
            // are 1, 5, 9.
            return start >= end ? end : end - (int) Math.floorMod((long) end - start, (long) step);
        }
        // Example: 10 down to 1 with step -4 gives last 2.
        return start <= end ? end : end + (int) Math.floorMod((long) start - end, (long) -step);
    }

    public boolean isEmpty() {
        // first equal to last holds one value. A range running in the step's wrong direction is
        // empty.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public IntRangeIterator iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
