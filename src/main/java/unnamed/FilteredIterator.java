package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates a FilteredSequence, looking one matching item ahead. */
public final class FilteredIterator implements Iterator<Object> {
    private final FilteredSequence sequence;
    private final Iterator<?> source;
    private Object next;
    /**
     * True while next holds a matching item not yet returned; hasNext then reads nothing more from
     * source.
     */
    private boolean hasNextItem;

    public FilteredIterator(FilteredSequence sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        // Skips items that do not match until one does or the source runs out. Repeated calls
        // consume nothing once an item is held.
        while (!hasNextItem && source.hasNext()) {
            Object item = source.next();
            if (sequence.predicate.invoke(item) == sequence.sendWhen) {
                next = item;
                hasNextItem = true;
            }
        }
        return hasNextItem;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        hasNextItem = false;
        Object item = next;
        // Clears the reference so the iterator does not keep the returned item alive.
        next = null;
        return item;
    }
}
