package unnamed;

/** Starts and stops work on the processor. */
public final class RequestHandler {
    public final ListenerDispatcher processor;
    public final EventDispatcher taskExecutor;

    public RequestHandler(ListenerDispatcher processor, EventDispatcher taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
    }

    /** Stops the work of request; reason is the stop reason code. */
    public void handle(ViewRequest request, int reason) {
        // Removal goes by work id alone; the same call serves every reason code.
        processor.removeWork(request.workId);
    }
}
