package unnamed;

/**
 * A job holding its completion handlers (JobSupport in kotlinx.coroutines).
 */
public final class JobImpl implements JobContext {
    public final JobNodeList handlers = new JobNodeList();
    /**
     * volatile, so isActive sees a change made on another thread.
     */
    public volatile boolean active = true;

    @Override
    public boolean isActive() {
        return active;
    }

    /** Registers the handler; disposing the returned handle removes it again. */
    public CancelableTask attachHandler(boolean onCancelling, boolean invokeImmediately, AbstractJobHolder handler) {
        // The handler keeps its job, so disposing the handler can call removeNode.
        handler.job = this;
        // The list is copy-on-write, so handlers can be added or removed while another thread
        // iterates it.
        handlers.nodes.add(handler);
        return handler;
    }

    public void removeNode(AbstractJobHolder handler) {
        handlers.nodes.remove(handler);
    }
}
