package unnamed;

/**
 * Constants for percent-encoding URLs.
 */
public final class UrlEncoding {
    /**
     * Uppercase; a nibble's value is its index, so 10 gives 'A'.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private UrlEncoding() {
    }
}
