package unnamed;

/**
 * The server stopped the session because the subscription expired or the token was blocked. Use INSTANCE or compare by type.
 */
public final class ExpiredState implements VpnState {
    /**
     * This is the only instance, since the private constructor allows no other.
     */
    public static final ExpiredState INSTANCE = new ExpiredState();

    private ExpiredState() {
    }
}
