package unnamed;

/**
 * Throws IllegalStateException (Kotlin's error()).
 */
public final class StateErrors {
    private StateErrors() {
    }

    /**
     * Never returns normally; code after a call is unreachable.
     */
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
