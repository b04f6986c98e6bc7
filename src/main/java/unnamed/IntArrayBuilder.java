/*
 * Collects ints in a growable backing array and builds an IntArrayValue from a copy trimmed to the
 * used size.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBuilder {
    public int[] elements;
    public int size;

    @Override
    public final Object build() {
        // The copy is a new array of exactly size elements, so later writes into elements do not
        // reach a value already built.
        int[] copyOf = Arrays.copyOf(this.elements, this.size);
        return new IntArrayValue(copyOf);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        int[] elements = this.elements;
        // Growth is at least doubling. For example, length 4 with minCapacity 5 grows to 8, while
        // minCapacity 20 grows to exactly 20.
        if (elements.length < minCapacity) {
            int length = elements.length * 2;
            if (minCapacity < length) {
                minCapacity = length;
            }
            this.elements = Arrays.copyOf(elements, minCapacity);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
