package unnamed;

/**
 * Outcome of one devices request. succeeded: the server answered; body: its success flag;
 * message: the devices JSON array; code: the server errorCode; aborted: the wait was cancelled and
 * no request was sent.
 */
public final class FetchResult {
    public final boolean succeeded;
    public final Boolean body;
    public final String message;
    public final String code;
    public final boolean aborted;

    /** Mask bits 2, 4 and 8 reset body, message and code; without bit 16 the result is aborted. */
    public FetchResult(boolean succeeded, boolean body, String message, String code, int mask) {
        this.succeeded = succeeded;
        this.body = (mask & 2) != 0 ? Boolean.FALSE : Boolean.valueOf(body);
        this.message = (mask & 4) != 0 ? null : message;
        this.code = (mask & 8) != 0 ? null : code;
        this.aborted = (mask & 16) == 0;
    }
}
