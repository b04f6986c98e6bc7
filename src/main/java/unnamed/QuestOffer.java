package unnamed;

import java.util.Comparator;

/**
 * A quest offer from the heartbeat or config response (QUEST_OFFERS_JSON). dueAtMs is expiresAt
 * in epoch milliseconds, or null when the offer has no deadline.
 */
public final class QuestOffer {
    /** Nearest deadline first; offers without a deadline last, then by id. */
    public static final Comparator SORT_ORDER = new Comparator() {
        @Override
        public int compare(Object a, Object b) {
            QuestOffer first = (QuestOffer) a;
            QuestOffer second = (QuestOffer) b;
            // An offer without a deadline sorts as Long.MAX_VALUE, after every real deadline.
            long firstDue = first.dueAtMs != null ? first.dueAtMs : Long.MAX_VALUE;
            long secondDue = second.dueAtMs != null ? second.dueAtMs : Long.MAX_VALUE;
            // Long.compare avoids the overflow that subtracting two epoch values could hit.
            int byDue = Long.compare(firstDue, secondDue);
            // The id breaks ties so the order is total. Example: two offers due at 1000 are
            // ordered by id.
            return byDue != 0 ? byDue : first.questOfferId.compareTo(second.questOfferId);
        }
    };

    public final String questOfferId;
    public final String taskId;
    public final long rewardTrafficMb;
    public final int rewardValidityDays;
    public final String expiresAt;
    public final String inviteKey;
    /**
     * Boxed so that null can mean no deadline; expiresAt keeps the raw text.
     */
    public final Long dueAtMs;

    public QuestOffer(String questOfferId, String taskId, long rewardTrafficMb, int rewardValidityDays,
                      String expiresAt, String inviteKey, Long dueAtMs) {
        this.questOfferId = questOfferId;
        this.taskId = taskId;
        this.rewardTrafficMb = rewardTrafficMb;
        this.rewardValidityDays = rewardValidityDays;
        this.expiresAt = expiresAt;
        this.inviteKey = inviteKey;
        this.dueAtMs = dueAtMs;
    }
}
