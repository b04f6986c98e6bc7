/*
 * Holds headers in one flat array in which each name at an even index is directly followed by its
 * value. Lookups by name scan the pairs from the end, positional accessors index into the array,
 * and equality, hashing, iteration and printing all read that same array. When printing, toString
 * masks a value whose name HexUtils flags as sensitive.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

public final class Headers implements Iterable, IteratorMarker {
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    // Searches the pairs from the last one backwards, comparing names case-insensitively.
    public final String get(String name) {
        name.getClass();
        String[] namesAndValues = this.namesAndValues;
        // Starts at the last name; names sit at even indexes and step back by two.
        int index = namesAndValues.length - 2;
        int last = BaseRange.progressionLastElement(index, 0, -2);
        // If last lies above index, no pair is searched and null is returned.
        if (last <= index) {
            while (!StringMatcher.textEquals(name, namesAndValues[index], true)) {
                if (index == last) {
                    return null;
                }
                index -= 2;
            }
            // The value follows its name. Because the scan runs backwards, a repeated name yields
            // its last value: in ["A","1","a","2"], get("A") returns "2".
            return namesAndValues[index + 1];
        }
        return null;
    }

    public final String name(int i) {
        // Pair i uses indexes 2i and 2i+1, so name(1) is element 2 and value(1) is element 3; i
        // must be below size().
        return this.namesAndValues[i * 2];
    }

    public final HeadersBuilder newBuilder() {
        HeadersBuilder builder = new HeadersBuilder(0);
        // The builder receives the flat name/value array in its existing order.
        CollectionHelpers.addAll(builder.values, this.namesAndValues);
        return builder;
    }

    public final String value(int i) {
        return this.namesAndValues[(i * 2) + 1];
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Headers) && Arrays.equals(this.namesAndValues, ((Headers) other).namesAndValues);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.namesAndValues);
    }

    @Override
    public final Iterator iterator() {
        int size = size();
        // Builds a snapshot of all pairs up front, so the iterator reflects the array as it was
        // when iterator() was called.
        BoxedPoint[] pairs = new BoxedPoint[size];
        for (int i = 0; i < size; i++) {
            pairs[i] = new BoxedPoint(name(i), value(i));
        }
        return new ArrayIterator(pairs);
    }

    public final int size() {
        // Integer division, so a trailing unpaired element is not counted.
        return this.namesAndValues.length / 2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++) {
            String name = name(i);
            String value = value(i);
            sb.append(name);
            sb.append(": ");
            // Only the printed value is masked; get and value still return the real text.
            if (HexUtils.isSensitive(name)) {
                value = "██";
            }
            sb.append(value);
            sb.append("\n");
        }
        return sb.toString();
    }
}
