package unnamed;

import java.util.Objects;

/**
 * The connection failed; message is shown to the user. Two error states with the same message are
 * equal.
 */
public final class ErrorState implements VpnState {
    public final String message;

    public ErrorState(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        // Two states with null messages are also equal. hashCode agrees with equals, so equal
        // states hash alike.
        return other instanceof ErrorState && Objects.equals(message, ((ErrorState) other).message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return "ErrorState(message=" + message + ")";
    }
}
