package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/**
 * A sequence whose elements are those of source passed through mapper.
 */
public final class MappedSequence implements Iterable {
    public final Iterable source;
    public final Function1 mapper;

    public MappedSequence(Iterable source, Function1 mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Iterator iterator() {
        final Iterator inner = source.iterator();
        // remove() is not overridden, so it throws UnsupportedOperationException.
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public Object next() {
                // mapper runs on every next() and again on each new iteration. Results are not
                // cached.
                return mapper.invoke(inner.next());
            }
        };
    }
}
