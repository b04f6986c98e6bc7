package unnamed;

/**
 * An offer that expired before it was done (QUEST_EXPIRED_JSON entry).
 */
public final class QuestTask {
    public final String id;
    public final String taskId;
    /**
     * Kept as the text received; nothing here parses or checks it.
     */
    public final String expiresAt;

    public QuestTask(String id, String taskId, String expiresAt) {
        this.id = id;
        this.taskId = taskId;
        this.expiresAt = expiresAt;
    }
}
