package unnamed;

import kotlin.random.Random;

/** Kotlin's Random.nextInt(range) for the ranges the callers pass. */
public final class RandomRanges {
    private RandomRanges() {
    }

    /** A uniform value from first to last inclusive; an empty range throws IllegalArgumentException. */
    public static int nextInt(Random random, IntRange range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range.first + ".." + range.last);
        }
        // last + 1 as the exclusive bound would overflow at MAX_VALUE, so that case is shifted
        // down by one.
        if (range.last < Integer.MAX_VALUE) {
            return random.nextInt(range.first, range.last + 1);
        }
        if (range.first > Integer.MIN_VALUE) {
            // Example: first 5 and last MAX_VALUE draw from 4 until MAX_VALUE, then add one.
            return random.nextInt(range.first - 1, range.last) + 1;
        }
        // The range spans every int, so any value is valid.
        return random.nextInt();
    }
}
