package unnamed;

import java.util.Iterator;

/**
 * A sequence over an iterator; it can be walked only once.
 */
public final class IteratorSequence implements Iterable {
    private Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public synchronized Iterator iterator() {
        // Taking and clearing the iterator under the lock gives it to exactly one caller, even
        // across threads; later calls throw.
        Iterator result = iterator;
        if (result == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        iterator = null;
        return result;
    }
}
