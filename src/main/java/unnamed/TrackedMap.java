package unnamed;

import java.util.HashMap;

/**
 * Store that also keeps its entries in a {@link HashMap} for direct lookup.
 */
public final class TrackedMap extends SavedStateStore {
    public final HashMap entries = new HashMap();

    @Override
    public final SavedStateEntry get(Object key) {
        // Lookups read only the local HashMap, never the store.
        return (SavedStateEntry) this.entries.get(key);
    }

    @Override
    public final Object remove(Object key) {
        // Removing from both keeps them in step; the store's return value is the one returned.
        Object removed = super.remove(key);
        this.entries.remove(key);
        return removed;
    }
}
