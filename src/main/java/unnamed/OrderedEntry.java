package unnamed;

/** An entry that sorts by its order number. */
public final class OrderedEntry {
    /**
     * Mutable, and 0 until assigned.
     */
    public int order;
}
