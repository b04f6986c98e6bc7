/*
 * Map.Entry view of one slot in a BackingHashMap, addressed by an index into the map's key and
 * value arrays rather than by holding copies. The map's modCount is captured when the entry is
 * created, and every key or value access re-checks it. Once the map's modCount moves, the entry
 * throws ConcurrentModificationException. setValue writes straight into the value array the entry
 * shares with the map.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class HashMapEntry extends Object implements Map.Entry, IteratorMarker {
    public final BackingHashMap map;
    public final int index;
    public final int expectedModCount;

    public HashMapEntry(BackingHashMap map, int index) {
        map.getClass();
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    public void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry other = (Map.Entry) object;
            if (Intrinsics.areEqual(other.getKey(), getKey()) && Intrinsics.areEqual(other.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    public Object getKey() {
        checkForComodification();
        return this.map.keysArray[this.index];
    }

    @Override
    public Object getValue() {
        checkForComodification();
        Object[] values = this.map.valuesArray;
        // Throws NullPointerException if the map has not yet allocated its value array.
        values.getClass();
        return values[this.index];
    }

    public int hashCode() {
        Object key = getKey();
        int valueHash = 0;
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // Returns the XOR of the key and value hashes, with null counting as 0, which follows the
        // Map.Entry hashCode contract so these entries hash like other Map.Entry implementations.
        return hashCode ^ valueHash;
    }

    public Object setValue(Object value) {
        checkForComodification();
        BackingHashMap backingHashMap = this.map;
        backingHashMap.checkIsMutable();
        Object[] values = backingHashMap.valuesArray;
        // The value array is created lazily and sized to the key array, so this index is in range.
        if (values == null) {
            int length = backingHashMap.keysArray.length;
            if (length < 0) {
                Checks.fail("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            backingHashMap.valuesArray = values;
        }
        Object previous = values[this.index];
        values[this.index] = value;
        return previous;
    }

    public String toString() {
        return getKey() + "=" + getValue();
    }
}
