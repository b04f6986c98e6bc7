package unnamed;

/**
 * Outcome of one support send attempt: success, the server's message id on success, and the
 * server's errorCode (null when no answer came back).
 */
public final class SupportSendResult {
    /**
     * All fields are final, so a result cannot change after it is built.
     */
    public final boolean success;
    public final String messageId;
    public final String error;

    public SupportSendResult(boolean success, String messageId, String error) {
        this.success = success;
        this.messageId = messageId;
        this.error = error;
    }
}
