package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/** Read-only EnumEntries backed by the enum's values() array. */
public final class EnumEntriesList<E> extends AbstractList<E> implements EnumEntries<E>, RandomAccess {
    private final E[] entries;

    public EnumEntriesList(E[] entries) {
        this.entries = entries;
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
