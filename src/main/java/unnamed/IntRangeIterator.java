package unnamed;

import java.util.Iterator;

public final class IntRangeIterator implements Iterator, IteratorMarker {
    public final int end;
    public boolean hasNextValue;
    public int nextValue;
    public final int step;

    /**
     * A positive step counts up and a non-positive step counts down. An empty range starts
     * exhausted, with nextValue set to end.
     */
    public IntRangeIterator(int i, int i2, int i3) {
        this.step = i3;
        this.end = i2;
        boolean z = true;
        // Example: (1, 5, 2) is not empty, while (5, 1, 1) is empty at once.
        if (i3 <= 0 ? i < i2 : i > i2) {
            z = false;
        }
        this.hasNextValue = z;
        this.nextValue = z ? i : i2;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final int nextInt() {
        int i = this.nextValue;
        // The end value is returned exactly once and then ends the iteration. The step must
        // therefore land on end, or the values run past it.
        if (i != this.end) {
            this.nextValue = this.step + i;
            return i;
        }
        if (this.hasNextValue) {
            this.hasNextValue = false;
            return i;
        }
        // Calling past the end fails. The 0 is returned only if fail() returns.
        PreconditionLog.fail();
        return 0;
    }
}
