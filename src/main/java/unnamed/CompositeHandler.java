package unnamed;

public final class CompositeHandler
        implements FontFamilyResult {
    /**
     * The array is stored as passed in, with no copy.
     */
    public final FontEntry[] delegates;

    public CompositeHandler(FontEntry[] delegates) {
        this.delegates = delegates;
    }
}
