package unnamed;

public final class CompositeHandler
        implements HandlerGroup {
    /**
     * The array is stored as passed in, with no copy.
     */
    public final HandlerDelegate[] delegates;

    public CompositeHandler(HandlerDelegate[] delegates) {
        this.delegates = delegates;
    }
}
