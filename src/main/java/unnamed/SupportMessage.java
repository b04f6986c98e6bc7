package unnamed;

/** One bubble of the support chat: stored history, optimistic outgoing messages and system notes. */
public final class SupportMessage {
    /**
     * Replies use "reply-" plus the server id, so local and reply ids stay apart.
     */
    public final String id;
    public final String text;
    public final MessageSender sender;
    /** Epoch milliseconds. */
    public final long timestamp;
    public final MessageStatus status;
    /** Optional note under a system message. */
    public final String hint;
    public final String serverMessageId;

    public SupportMessage(String id, String text, MessageSender sender, long timestamp, MessageStatus status,
            String hint, String serverMessageId) {
        this.id = id;
        this.text = text;
        this.sender = sender;
        this.timestamp = timestamp;
        this.status = status;
        this.hint = hint;
        this.serverMessageId = serverMessageId;
    }

    /**
     * Defaults form (Kotlin default arguments): bit 16 of mask gives status SENT, bit 32 a null
     * hint and bit 64 a null serverMessageId, whatever is passed for them.
     */
    public SupportMessage(String id, String text, MessageSender sender, long timestamp, MessageStatus status,
            String hint, String serverMessageId, int mask) {
        // Example: mask 48 (16 + 32) gives status SENT and a null hint but keeps serverMessageId.
        // Other bits are ignored here.
        this(id, text, sender, timestamp,
                (mask & 16) != 0 ? MessageStatus.SENT : status,
                (mask & 32) != 0 ? null : hint,
                (mask & 64) != 0 ? null : serverMessageId);
    }
}
