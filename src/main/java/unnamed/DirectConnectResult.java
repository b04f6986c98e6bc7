package unnamed;

/**
 * Outcome of one support send attempt: success, the server's message id on success, and the
 * server's errorCode (null when no answer came back).
 */
public final class DirectConnectResult {
    public final boolean success;
    public final String response;
    public final String error;

    public DirectConnectResult(boolean success, String response, String error) {
        this.success = success;
        this.response = response;
        this.error = error;
    }
}
