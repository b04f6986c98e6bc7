/*
 * Supplies PlatformRandom's implementation from the thread-local holder randomPool, casting its
 * current value to Random on each call.
 */
package unnamed;

import java.util.Random;

public final class PooledRandomProvider
        extends PlatformRandom {
    public final IndexedThreadLocal randomPool = new IndexedThreadLocal(1);

    @Override
    public final Random getImpl() {
        return (Random) randomPool.get();
    }
}
