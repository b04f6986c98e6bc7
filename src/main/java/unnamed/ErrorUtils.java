package unnamed;

/**
 * Throws argument errors with a prepared message.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
