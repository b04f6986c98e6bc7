package unnamed;

/**
 * The quest tasks this client knows how to track. Offers with any other taskId are not shown.
 */
public enum OfferTypes {
    /** Checklist of in-app actions (QuestKind). */
    TASK1("task1", false),
    /** Opening the per-app routing screen. */
    TASK2("task2", false);

    public final String taskId;
    /**
     * False for both tasks here.
     */
    public final boolean adReward;

    OfferTypes(String taskId, boolean adReward) {
        this.taskId = taskId;
        this.adReward = adReward;
    }

    /** The known task for this id, or null. */
    public static OfferTypes lookup(String taskId) {
        // A null or unknown taskId gives null. Matching is case-sensitive.
        for (OfferTypes type : values()) {
            if (type.taskId.equals(taskId)) {
                return type;
            }
        }
        return null;
    }
}
