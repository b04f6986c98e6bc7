package unnamed;

import java.util.Iterator;

/** The items of source for which predicate returns sendWhen. */
public final class FilteredSequence implements Iterable<Object> {
    public final Iterable<?> source;
    public final boolean sendWhen;
    public final RegularFileFilter predicate;

    /**
     * Items are kept when the predicate's result equals sendWhen, so false keeps the items the
     * predicate rejects.
     */
    public FilteredSequence(Iterable<?> source, boolean sendWhen, RegularFileFilter predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator<Object> iterator() {
        // Each iteration opens a new source iterator with its own lookahead.
        return new FilteredIterator(this);
    }
}
