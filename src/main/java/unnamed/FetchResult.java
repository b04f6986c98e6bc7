package unnamed;

/**
 * Outcome of one devices request. answered: the server answered; success: its success flag;
 * devicesJson: the devices JSON array; errorCode: the server errorCode; aborted: the wait was
 * cancelled and no request was sent.
 */
public final class FetchResult {
    public final boolean answered;
    public final Boolean success;
    public final String devicesJson;
    public final String errorCode;
    public final boolean aborted;

    /**
     * Mask bits 2, 4 and 8 reset success, devicesJson and errorCode; without bit 16 the result is
     * aborted.
     */
    public FetchResult(boolean answered, boolean success, String devicesJson, String errorCode, int mask) {
        this.answered = answered;
        // Mask 18 (2|16) forces success to FALSE and leaves the result not aborted. Mask 0 keeps
        // every value but marks the result aborted.
        this.success = (mask & 2) != 0 ? Boolean.FALSE : Boolean.valueOf(success);
        this.devicesJson = (mask & 4) != 0 ? null : devicesJson;
        this.errorCode = (mask & 8) != 0 ? null : errorCode;
        // Only bit 16 marks a request as actually sent, so any mask without it yields an aborted
        // result.
        this.aborted = (mask & 16) == 0;
    }
}
