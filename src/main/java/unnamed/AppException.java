package unnamed;

public final class AppException extends Exception {
    public AppException(String str) {
        super(str);
    }

    /**
     * The int argument is ignored; only the message is kept.
     */
    public AppException(String str, int i) {
        super(str);
    }
}
