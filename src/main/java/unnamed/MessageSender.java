package unnamed;

/** Who a support chat message comes from; stored by name in SUPPORT_MESSAGES_JSON. */
public enum MessageSender {
    /**
     * Names are stored, so renaming a constant leaves older stored messages unmatched.
     */
    OUTGOING,
    INCOMING,
    SYSTEM
}
