package unnamed;

/** A flag shared between the callbacks of one ad impression. */
public final class EventFlag {
    /**
     * Starts false. It is shared by reference, so every callback reads the same flag.
     */
    public boolean value;
}
