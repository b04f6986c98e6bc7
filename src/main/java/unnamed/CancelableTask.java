package unnamed;

/**
 * A handle whose registration can be released (DisposableHandle).
 */
public interface CancelableTask {
    /**
     * Whether a second call is harmless depends on the implementation.
     */
    void dispose();
}
