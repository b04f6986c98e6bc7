package unnamed;

/**
 * Holds the Connector of a signed-out session (TaskRunner type 20).
 */
public interface ContextHolder {
    /**
     * Declared as Object, so callers cast it to Connector themselves.
     */
    Object getConnector();
}
