package unnamed;

/** Looks up an AdErrorCode by its wire code. */
public final class AdErrorParser {
    AdErrorParser() {
    }

    /** Null for a code this version does not know. */
    public static AdErrorCode parse(String code) {
        for (AdErrorCode value : AdErrorCode.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }
}
