package unnamed;

/**
 * Hex digit and header helpers (okio/okhttp internals).
 */
public final class HexUtils {
    /**
     * One shared zero-length array, so callers need not allocate their own.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    private HexUtils() {
    }

    /** The value of a hex digit, or -1 when c is not one. */
    public static int parseHexDigit(char c) {
        // For example, '7' gives 7, and both 'b' and 'B' give 11.
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    /** The value of a hex digit; anything else is an IllegalArgumentException. */
    public static int decodeHexDigit(char c) {
        // -1 is the only value outside 0..15 that parseHexDigit returns.
        int value = parseHexDigit(c);
        if (value == -1) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }

    /** Headers whose values must not be logged. */
    public static boolean isSensitive(String name) {
        // Compared ignoring case, as HTTP header names are case-insensitive.
        return name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
                || name.equalsIgnoreCase("Proxy-Authorization") || name.equalsIgnoreCase("Set-Cookie");
    }
}
