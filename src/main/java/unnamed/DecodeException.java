package unnamed;

/**
 * Thrown when encoded data does not follow its format.
 */
public final class DecodeException extends Exception {
    public DecodeException() {
        super();
    }

    /**
     * Same as the constructor and returns a new instance each call.
     */
    public static DecodeException create() {
        return new DecodeException();
    }
}
