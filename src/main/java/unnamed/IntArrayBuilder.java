package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBuilder {
    public int[] elements;
    public int size;

    @Override
    public final Object build() {
        // The copy is trimmed to size, so the builder can keep growing without changing a value it
        // has already built.
        int[] copyOf = Arrays.copyOf(this.elements, this.size);
        return new IntArrayValue(copyOf);
    }

    @Override
    public final void ensureCapacity(int i) {
        int[] iArr = this.elements;
        // Grows to at least double the current length, e.g. length 8 and request 10 gives 16.
        // Larger requests are used as given.
        if (iArr.length < i) {
            int length = iArr.length * 2;
            if (i < length) {
                i = length;
            }
            this.elements = Arrays.copyOf(iArr, i);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
