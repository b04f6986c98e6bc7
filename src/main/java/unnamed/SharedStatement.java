/*
 * Lends out one lazily compiled statement at a time through an atomic in-use flag. Any caller who
 * finds it taken gets a freshly compiled one. release clears the flag only when the cached
 * statement comes back. Subclasses supply the SQL and an indexed cell store, which rowToArray
 * copies into an array. A static helper compares a set with any object.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatement {
    public Object database;
    /**
     * Holds an AtomicBoolean that is true while the cached statement is lent out.
     */
    public Object inUse;
    public Object statement;

    public SharedStatement(Database database) {
        this.database = database;
        this.inUse = new AtomicBoolean(false);
        // The cached statement is created on first use, not in the constructor.
        this.statement = new LazyValue(new LazyInitializer(6, this));
    }

    /**
     * The same reference counts as equal. Otherwise the two sets must have the same size and one
     * must contain all of the other. A ClassCastException or NullPointerException during that
     * check counts as unequal.
     */
    public static boolean setEquals(Set set, Object object) {
        if (set != object) {
            if (!(object instanceof Set)) {
                return false;
            }
            Set other = (Set) object;
            try {
                if (set.size() != other.size() || !set.containsAll(other)) {
                    return false;
                }
            } catch (ClassCastException | NullPointerException unused) {
                return false;
            }
        }
        return true;
    }

    public SupportStatement acquire() {
        ((Database) this.database).assertNotMainThread();
        // The first caller wins the flag and gets the cached statement, and while it is held each
        // other call compiles a new statement from getSql.
        return ((AtomicBoolean) this.inUse).compareAndSet(false, true) ? (SupportStatement) ((LazyValue) this.statement).getValue() : ((Database) this.database).compileStatement(getSql());
    }

    public abstract void clear();

    public abstract Object getCell(int index, int offset);

    public abstract Map getMap();

    public abstract int size();

    public abstract int indexOf(Object value);

    public abstract int lastIndexOf(Object value);

    public abstract void put(Object key, Object value);

    public abstract void removeAt(int index);

    public abstract Object replace(int index, Object value);

    public abstract String getSql();

    public void release(SupportStatement supportStatement) {
        // Matches by reference, so returning a freshly compiled statement leaves the flag
        // untouched.
        if (supportStatement == ((LazyValue) this.statement).getValue()) {
            ((AtomicBoolean) this.inUse).set(false);
        }
    }

    /**
     * Works like Collection.toArray(T[]): an array that is too small is replaced by a new one of
     * the same component type. A larger array gets null after the last cell, so size 3 in a length
     * 5 array leaves index 3 null.
     */
    public Object[] rowToArray(int offset, Object[] array) {
        int size = size();
        if (array.length < size) {
            Class<?> componentType = array.getClass().getComponentType();
            Object newInstance = Array.newInstance(componentType, size);
            array = (Object[]) newInstance;
        }
        for (int index = 0; index < size; index++) {
            array[index] = getCell(index, offset);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    /**
     * Leaves all three fields null, so acquire and release need the other constructor.
     */
    public SharedStatement() {
    }
}
