package unnamed;

/** A start/stop token for one piece of work. */
public final class ViewRequest {
    /**
     * workId names the work this token starts or stops.
     */
    public final String workId;

    public ViewRequest(String workId) {
        this.workId = workId;
    }
}
