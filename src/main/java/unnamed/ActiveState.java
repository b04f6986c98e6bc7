package unnamed;

/**
 * A job state that is not complete yet (Incomplete in kotlinx.coroutines).
 */
public interface ActiveState {
    /**
     * In kotlinx.coroutines a lazily started job's state reports false here until it starts.
     */
    boolean isActive();

    JobNodeList getNodeList();
}
