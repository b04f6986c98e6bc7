package unnamed;

/**
 * Result of sending a quest completion report. Once the server has accepted it the offer is
 * acknowledged and never reported again; otherwise it stays awaiting its reward and the heartbeat
 * carries it again.
 */
public final class DeliveryCallback {
    public final int kind;
    public final String questOfferId;

    public DeliveryCallback(int kind, String questOfferId) {
        this.kind = kind;
        this.questOfferId = questOfferId;
    }

    /** answered: the server replied; success: it accepted the report; errorCode: its error. */
    public Object invoke(Boolean answered, Boolean success, String errorCode) {
        // Both flags must be true. An answered failure or no answer leaves the offer to be carried
        // again. A null flag throws on unboxing.
        if (answered.booleanValue() && success.booleanValue()) {
            QuestManager.acknowledgeOffer(questOfferId);
        }
        return UnitValue.INSTANCE;
    }
}
