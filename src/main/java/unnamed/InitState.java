package unnamed;

public enum InitState {
    NOT_INITIALIZED,
    INITIALIZING,
    LOADING,
    READY,
    SHOWING;

    /**
     * ENTRIES holds the constants in declaration order, the same order values() returns.
     */
    private static final EnumEntries ENTRIES = new EnumEntriesList(InitState.values());
}
