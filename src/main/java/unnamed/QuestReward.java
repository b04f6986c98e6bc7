package unnamed;

/** A quest reward waiting to be shown: traffic granted and when it expires. */
public final class QuestReward {
    public final String questOfferId;
    public final long rewardAmount;
    /**
     * Kept as the text received; nothing here parses it.
     */
    public final String rewardExpiresAt;

    public QuestReward(String questOfferId, long rewardAmount, String rewardExpiresAt) {
        this.questOfferId = questOfferId;
        this.rewardAmount = rewardAmount;
        this.rewardExpiresAt = rewardExpiresAt;
    }
}
