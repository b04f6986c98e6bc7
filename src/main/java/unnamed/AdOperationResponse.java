package unnamed;

/** The response text of a failed ad operation. */
public final class AdOperationResponse {
    public final String response;

    public AdOperationResponse(String response) {
        this.response = response;
    }
}
