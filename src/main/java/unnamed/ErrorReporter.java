package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown where an exhaustive switch over an enum meets a value it does not know.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report() {
        // This never returns normally; callers can treat it as the end of the branch.
        throw new NoWhenBranchMatchedException();
    }
}
