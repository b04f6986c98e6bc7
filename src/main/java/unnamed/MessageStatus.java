package unnamed;

/** Delivery state of a support chat message; stored by name in SUPPORT_MESSAGES_JSON. */
public enum MessageStatus {
    /**
     * Names are stored, so renaming a constant breaks older stored messages.
     */
    SENDING,
    SENT,
    FAILED
}
