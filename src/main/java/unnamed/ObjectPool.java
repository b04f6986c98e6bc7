/*
 * Fixed-capacity stack of reusable objects. acquire pops the most recently released instance, or
 * returns null when the pool is empty. release pushes an object back unless that object is already
 * pooled or the pool is full.
 */
package unnamed;

public class ObjectPool {
    public final Object[] pool;

    public int size;

    /**
     * The capacity must be positive and never changes after construction.
     */
    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            ArgumentChecks.illegalArgument("The max pool size must be > 0");
            throw null;
        }
        this.pool = new Object[maxPoolSize];
    }

    public Object acquire() {
        int count = this.size;
        if (count <= 0) {
            return null;
        }
        Object[] pool = this.pool;
        int last = count - 1;
        Object instance = pool[last];
        instance.getClass();
        // Clearing the slot drops the pool's reference, so only the caller holds the handed-out
        // object.
        pool[last] = null;
        this.size--;
        return instance;
    }

    public boolean release(Object object) {
        object.getClass();
        int count = this.size;
        // The duplicate check compares identity across the filled slots, at O(size) cost; storing
        // one instance twice would let two callers acquire it at once.
        for (int index = 0; index < count; index++) {
            if (this.pool[index] == object) {
                KeyListenerRegistry.log("Already in the pool!");
                return false;
            }
        }
        int size = this.size;
        Object[] pool = this.pool;
        // When the pool is full, the object is not stored and false is returned, leaving it with
        // the caller.
        if (size >= pool.length) {
            return false;
        }
        pool[size] = object;
        this.size = size + 1;
        return true;
    }
}
