package unnamed;

/**
 * Array joining (Kotlin's joinToString with its defaults: ", " between items).
 */
public final class CollectionUtilsKt {
    private CollectionUtilsKt() {
    }

    /** The separator defaults to ", " when null; mask is the compiled default-argument mask. */
    public static String joinNames(Object[] items, String separator, int mask) {
        // Only a null separator selects ", ", so ["a", "b"] with null gives "a, b".
        String sep = separator == null ? ", " : separator;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            // A null item is printed as "null".
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
