package unnamed;

/**
 * Helpers for generated equals/hashCode/toString of value classes.
 */
public final class Utils {
    private Utils() {
    }

    /** hash * multiplier + the string's hash (0 for null). */
    public static int combineHash(int hash, int multiplier, String value) {
        // Computes (hash + value hash) * multiplier. Example: hash 1, value hash 2, multiplier 31
        // gives 93.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** hash * multiplier + the long's hash. */
    public static int combineHash(int hash, int multiplier, long value) {
        // Long.hashCode folds the two 32-bit halves together with XOR.
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** A builder holding the given parts in order. */
    public static StringBuilder builder(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /**
     * Returns the finished string; sb still holds the appended text.
     */
    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static void appendFields(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first).append(second).append(third).append(fourth);
    }
}
