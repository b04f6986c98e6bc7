package unnamed;

import java.util.NoSuchElementException;

/**
 * Failed preconditions (argument ones are ArgumentChecks). Each method throws; callers' code
 * after the call is not reached.
 */
public final class PreconditionLog {
    private PreconditionLog() {
    }

    /** An iterator was asked for an element past its end. */
    public static void fail() {
        // Declared void, so callers may still need a return after it.
        throw new NoSuchElementException();
    }
}
