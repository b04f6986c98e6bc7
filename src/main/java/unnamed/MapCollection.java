/*
 * Presents one column, index 1, of a SharedStatement as a java.util.Collection. Reads, searches
 * and removals go straight to the backing object, so changes appear in both. Adding is not
 * supported.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapCollection implements Collection {
    public final SharedStatement map;

    public MapCollection(SharedStatement sharedStatement) {
        this.map = sharedStatement;
    }

    /**
     * @throws UnsupportedOperationException Always.
     */
    @Override
    public final boolean add(Object value) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException Always.
     */
    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object value) {
        // Membership uses lastIndexOf, so a value found at any index counts, and remove deletes
        // only its last occurrence.
        return this.map.lastIndexOf(value) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.size() == 0;
    }

    @Override
    public final Iterator iterator() {
        // The iterator reads the same column 1 that every other method here uses.
        return new CollectionIterator(this.map, 1);
    }


    @Override
    public final boolean remove(Object element) {
        SharedStatement map = this.map;
        int lastIndex = map.lastIndexOf(element);
        if (lastIndex >= 0) {
            map.removeAt(lastIndex);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        boolean modified = false;
        SharedStatement map = this.map;
        int size = map.size();
        int i = 0;
        // After a removal, i and size both drop by one, so the index just cleared is checked
        // again. This relies on removeAt shifting later entries down. Example: entries a, b, c
        // with a removed at index 0: i goes to -1 and back to 0, size becomes 2, and b is checked
        // next.
        while (i < size) {
            if (collection.contains(map.getCell(i, 1))) {
                map.removeAt(i);
                --i;
                --size;
                modified = true;
            }
            ++i;
        }
        return modified;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        boolean modified = false;
        SharedStatement map = this.map;
        int size = map.size();
        int i = 0;
        // Same index bookkeeping as removeAll, with the test inverted, so entries absent from the
        // collection are dropped.
        while (i < size) {
            if (!collection.contains(map.getCell(i, 1))) {
                map.removeAt(i);
                --i;
                --size;
                modified = true;
            }
            ++i;
        }
        return modified;
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final Object[] toArray() {
        SharedStatement map = this.map;
        int size = map.size();
        Object[] result = new Object[size];
        for (int i = 0; i < size; ++i) {
            result[i] = map.getCell(i, 1);
        }
        return result;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        // The array-filling rules of this overload are those of rowToArray for column 1.
        return this.map.rowToArray(1, array);
    }
}
