/*
 * Adapts an ArrayBaseMap to java.util.Map. One ArrayMapCollections helper is created on first use,
 * and its entry, key and value views are each built once and then returned by every later call.
 * The copy constructor bulk-copies another map's arrays when this map is still empty, and
 * otherwise puts entries one at a time.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class SimpleArrayMap extends ArrayBaseMap implements Map {
    public ArrayMapCollections views;

    public SimpleArrayMap() {
    }

    public SimpleArrayMap(int capacity) {
        super(0);
    }

    /**
     * The copy gets room for the source's entries before any are added.
     */
    public SimpleArrayMap(ArrayBaseMap arrayBaseMap) {
        int count = arrayBaseMap.size;
        ensureCapacity(count);
        if (this.size == 0) {
            if (count > 0) {
                System.arraycopy(arrayBaseMap.hashes, 0, this.hashes, 0, count);
                // The array holds two slots per entry, so count << 1 slots are copied; a map of 3
                // entries copies 6.
                System.arraycopy(arrayBaseMap.array, 0, this.array, 0, count << 1);
                this.size = count;
                return;
            }
            return;
        }
        for (int index = 0; index < count; index++) {
            put(arrayBaseMap.keyAt(index), arrayBaseMap.valueAt(index));
        }
    }

    @Override
    public final Set entrySet() {
        if (this.views == null) {
            this.views = new ArrayMapCollections(0, this);
        }
        MapCollections collections = this.views;
        // Mode 0 builds the entry view and mode 1 the key view, both over the same shared helper.
        if (((MapSetView) collections.entrySet) == null) {
            collections.entrySet = new MapSetView(collections, 0);
        }
        return (MapSetView) collections.entrySet;
    }

    @Override
    public final Set keySet() {
        if (this.views == null) {
            this.views = new ArrayMapCollections(0, this);
        }
        MapCollections collections = this.views;
        if (((MapSetView) collections.keySet) == null) {
            collections.keySet = new MapSetView(collections, 1);
        }
        return (MapSetView) collections.keySet;
    }

    @Override
    public final void putAll(Map map) {
        // Grows capacity once for the worst case; keys already present are replaced by put, so
        // fewer slots may end up used.
        ensureCapacity(map.size() + this.size);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        if (this.views == null) {
            this.views = new ArrayMapCollections(0, this);
        }
        MapCollections collections = this.views;
        if (((MapValuesView) collections.values) == null) {
            collections.values = new MapValuesView(collections);
        }
        return (MapValuesView) collections.values;
    }
}
