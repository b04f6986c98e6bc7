package unnamed;

/**
 * A finished quest (QUEST_COMPLETED_JSON entry); completedAt is epoch milliseconds.
 */
public final class CompletedQuest {
    public final String id;
    public final String taskId;
    /**
     * Epoch milliseconds, so compare with System.currentTimeMillis and not with seconds.
     */
    public final long completedAt;

    public CompletedQuest(String id, String taskId, long completedAt) {
        this.id = id;
        this.taskId = taskId;
        this.completedAt = completedAt;
    }
}
