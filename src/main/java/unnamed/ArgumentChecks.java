package unnamed;

/**
 * Throws IllegalArgumentException with a message made of the given parts.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void illegalArgument(Object... parts) {
        throw new IllegalArgumentException(join(parts));
    }
}
