/*
 * Growable long array in which data holds the elements and size counts the used slots. build
 * returns a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayBuilder extends ArrayBuilder {
    public long[] data;
    public int size;

    @Override
    public Object build() {
        return Arrays.copyOf(data, size);
    }

    @Override
    public void ensureCapacity(int capacity) {
        long[] old = data;
        if (old.length < capacity) {
            // Grows to at least double, so a length of 4 asked for capacity 5 becomes 8.
            int newCap = old.length * 2;
            if (capacity < newCap) capacity = newCap;
            data = Arrays.copyOf(old, capacity);
        }
    }

    @Override
    public int position() {
        return size;
    }
}
