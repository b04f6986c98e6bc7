package unnamed;

/**
 * A gateway HTTP response: status code and body text.
 */
public final class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * The builder starts with this response's code and body; change fields, then call build.
     */
    public HttpResponseBuilder newBuilder() {
        HttpResponseBuilder builder = new HttpResponseBuilder();
        builder.code = code;
        builder.body = body;
        return builder;
    }
}
