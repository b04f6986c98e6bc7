package unnamed;

import java.util.NoSuchElementException;

/**
 * Failed preconditions. Each method throws; callers' code after the call is not reached.
 */
public final class PreconditionLog {
    private PreconditionLog() {
    }

    /** An iterator was asked for an element past its end. */
    public static void fail() {
        throw new NoSuchElementException();
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** A required argument condition does not hold. */
    public static void warn(String message) {
        throw new IllegalArgumentException(message);
    }
}
