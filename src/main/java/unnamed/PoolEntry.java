/*
 * Pooled record of a state plus head and tail items; obtain allocates only when the pool returns
 * null.
 */
package unnamed;

public final class PoolEntry {
    public static final ObjectPool pool = new ObjectPool(20);
    public int state;
    public ItemInfo head;
    public ItemInfo tail;

    public static PoolEntry obtain() {
        PoolEntry entry = (PoolEntry) pool.acquire();
        return entry != null ? entry : new PoolEntry();
    }
}
