package unnamed;

/** A PendingResult completed by its owner, directly or by following another result. */
public final class SettableResult extends PendingResult {

    /** Completes this with other's outcome once other completes. */
    public boolean setFuture(PendingResult other) {
        // Once this is done it returns false and other is not followed.
        if (isDone()) {
            return false;
        }
        other.addListener(() -> complete(other.value), new InlineExecutor(0));
        // true only means other is now being followed.
        return true;
    }
}
