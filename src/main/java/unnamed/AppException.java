/*
 * Checked exception that carries only a message; the second constructor discards its int argument.
 */
package unnamed;

public final class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, int ignored) {
        super(message);
    }
}
