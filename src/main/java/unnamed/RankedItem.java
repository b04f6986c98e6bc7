package unnamed;

/** An item with a score; higher scores sort first. */
public final class RankedItem {
    /**
     * Boxed, so null is a possible score value.
     */
    public Integer score;
}
