package unnamed;

/** Reads a stored ROUTING_MODE value back into its SelectionMode. */
public final class RoutingModeParser {
    private RoutingModeParser() {
    }

    /** The mode whose storage key equals value; a missing or unknown value means ALL. */
    public static SelectionMode parse(String value) {
        for (SelectionMode mode : SelectionMode.values()) {
            // equals is called on the key, so a null value falls through to ALL.
            if (mode.getStorageKey().equals(value)) {
                return mode;
            }
        }
        return SelectionMode.ALL;
    }
}
