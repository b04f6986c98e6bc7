package unnamed;

/**
 * Sorted keys with their values, searched by binary search.
 */
public final class IndexTable {
    /**
     * keys must stay ascending and pair with values index for index, or the binary search misses.
     */
    public final int[] keys;
    public final Object[] values;

    public IndexTable(int[] keys, Object[] values) {
        this.keys = keys;
        this.values = values;
    }
}
