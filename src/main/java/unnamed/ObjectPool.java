package unnamed;

/**
 * A fixed-size LIFO pool: acquire returns the most recently released object.
 */
public class ObjectPool {
    public final Object[] pool;

    public int size;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            ArgumentChecks.illegalArgument("The max pool size must be > 0");
            // Throwing null raises a NullPointerException, so a size of 0 or less never builds a
            // pool.
            throw null;
        }
        this.pool = new Object[maxPoolSize];
    }

    public Object acquire() {
        int i = this.size;
        if (i <= 0) {
            // An empty pool returns null, and the caller must create a new object.
            return null;
        }
        Object[] objArr = this.pool;
        int i2 = i - 1;
        Object obj = objArr[i2];
        obj.getClass();
        // The slot is cleared so the pool no longer keeps the handed-out object alive.
        objArr[i2] = null;
        this.size--;
        return obj;
    }

    public boolean release(Object object) {
        object.getClass();
        int i = this.size;
        // Duplicates are found by identity with a linear scan, so the cost grows with size and
        // equal-but-distinct objects can both be pooled.
        for (int i2 = 0; i2 < i; i2++) {
            if (this.pool[i2] == object) {
                KeyListenerRegistry.log("Already in the pool!");
                return false;
            }
        }
        int i3 = this.size;
        Object[] objArr = this.pool;
        // When the pool is full the object is dropped and false is returned.
        if (i3 >= objArr.length) {
            return false;
        }
        objArr[i3] = object;
        this.size = i3 + 1;
        return true;
    }
}
