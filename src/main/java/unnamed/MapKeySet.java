/*
 * Presents the keys of a BackingHashMap as a Set whose reads and writes go straight to that map,
 * so changes made through either one show in both. Single-element operations call the map
 * directly. The bulk mutators call the map's checkIsMutable first and then defer to the base set
 * logic, so the check runs even when the given collection is empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Mutable key set view backed by a {@link BackingHashMap}.
 */
public final class MapKeySet extends AbstractSetBase implements Serializable {
    public static final MapKeySet EMPTY = new MapKeySet(BackingHashMap.EMPTY);
    public final BackingHashMap map;

    public MapKeySet(BackingHashMap map) {
        super(0);
        this.map = map;
    }

    public MapKeySet() {
        super(0);
        this.map = new BackingHashMap();
    }

    @Override
    public final int getSize() {
        return this.map.entryCount;
    }

    @Override
    public final boolean add(Object element) {
        // Insertion and its rules are left to addKey; only the sign of its result decides the
        // return value.
        return this.map.addKey(element) >= 0;
    }

    @Override
    public final boolean addAll(Collection elements) {
        this.map.checkIsMutable();
        return super.addAll(elements);
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        BackingHashMap map = this.map;
        return new BackingMapIterator(map, 1);
    }

    @Override
    public final boolean remove(Object element) {
        BackingHashMap map = this.map;
        // The mutability check comes before the lookup, so it applies even when the key is absent.
        map.checkIsMutable();
        // findKey yields a slot index, or a negative value when the key is absent; only a found
        // slot is removed.
        int index = map.findKey(element);
        if (index >= 0) {
            map.removeEntryAt(index);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean removeAll(Collection elements) {
        this.map.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        this.map.checkIsMutable();
        return super.retainAll(elements);
    }
}
