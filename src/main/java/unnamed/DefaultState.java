package unnamed;

/**
 * The shared initial state object.
 */
public final class DefaultState {
    @Override
    public String toString() {
        // Fixed text for every instance. Equality stays identity-based.
        return "DefaultState";
    }
}
