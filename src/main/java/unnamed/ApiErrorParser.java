package unnamed;

/** Looks up an ApiErrorCode by its wire code. */
public final class ApiErrorParser {
    ApiErrorParser() {
    }

    /** Null for a code this version does not know. */
    public static ApiErrorCode parse(String code) {
        for (ApiErrorCode value : ApiErrorCode.values()) {
            // A null code matches nothing and yields null.
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }
}
