package unnamed;

/** An item that sorts by its index. */
public final class IndexedItem {
    /**
     * The sort key; changing it does not reorder any collection by itself.
     */
    public int index;
}
