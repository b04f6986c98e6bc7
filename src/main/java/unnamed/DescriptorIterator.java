package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the element descriptors of a descriptor in order.
 */
public final class DescriptorIterator implements Iterator {
    public final DescriptorBase descriptor;
    private int index;

    public DescriptorIterator(DescriptorBase descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public boolean hasNext() {
        // Re-reads the count on each call instead of caching it.
        return index < descriptor.getElementsCount();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at index, then advances. With 3 elements the calls yield 0, 1, 2,
        // then throw.
        return descriptor.getElementDescriptor(index++);
    }
}
