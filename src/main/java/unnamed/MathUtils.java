package unnamed;

import java.io.IOException;
import java.io.Reader;

import kotlin.io.TextStreamsKt;
import kotlin.ranges.RangesKt;

/**
 * Kotlin stdlib helpers (readText, coerceIn, until) under the name the callers use.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** Reads the reader to its end; the caller closes it. */
    public static String readText(Reader reader) throws IOException {
        return TextStreamsKt.readText(reader);
    }

    public static long clamp(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** from until to, exclusive: empty when to <= from. */
    public static IntRange until(int from, int to) {
        return to <= Integer.MIN_VALUE ? IntRange.EMPTY : new IntRange(from, to - 1);
    }
}
