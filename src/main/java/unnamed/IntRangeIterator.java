/*
 * Yields ints from first toward last in fixed steps, with last included. The end is detected by
 * equality only, so last must be reachable from first in whole steps.
 */
package unnamed;

import java.util.Iterator;

public final class IntRangeIterator implements Iterator, IteratorMarker {
    public final int end;
    public boolean hasNextValue;
    public int nextValue;
    public final int step;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean notEmpty = true;
        // Step 0 or below counts as descending. For example, (5, 3, 1) is empty, while (5, 3, -1)
        // yields 5, 4, 3.
        if (step <= 0 ? first < last : first > last) {
            notEmpty = false;
        }
        this.hasNextValue = notEmpty;
        this.nextValue = notEmpty ? first : last;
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
        int value = this.nextValue;
        // Tracing (1, 3, 1): the calls return 1, then 2, then 3. On the third call value equals
        // end, so 3 is returned and hasNextValue is cleared.
        if (value != this.end) {
            this.nextValue = this.step + value;
            return value;
        }
        if (this.hasNextValue) {
            this.hasNextValue = false;
            return value;
        }
        // A call after the end goes to PreconditionLog.fail; 0 comes back only if that call
        // returns.
        PreconditionLog.fail();
        return 0;
    }
}
