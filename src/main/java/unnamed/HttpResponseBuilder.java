package unnamed;

/**
 * Copies an HttpResponse with some fields changed.
 */
public final class HttpResponseBuilder {
    /**
     * These default to 0 and null when the builder does not come from newBuilder.
     */
    public int code;
    public String body;

    public HttpResponse build() {
        return new HttpResponse(code, body);
    }
}
