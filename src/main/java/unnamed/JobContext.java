package unnamed;

/**
 * A job that handlers can be attached to (Job in kotlinx.coroutines).
 */
public interface JobContext {
    /**
     * May be called from any thread; JobImpl backs it with a volatile field.
     */
    boolean isActive();
}
