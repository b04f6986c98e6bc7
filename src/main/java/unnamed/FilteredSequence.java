package unnamed;

import java.util.Iterator;

/** The items of source for which predicate returns sendWhen. */
public final class FilteredSequence implements Iterable<Object> {
    public final Iterable<?> source;
    public final boolean sendWhen;
    public final SwitchFunction predicate;

    public FilteredSequence(Iterable<?> source, boolean sendWhen, SwitchFunction predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator<Object> iterator() {
        return new FilteredIterator(this);
    }
}
