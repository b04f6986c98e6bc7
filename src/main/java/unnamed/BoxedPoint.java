package unnamed;

/**
 * An immutable pair of two values.
 */
public final class BoxedPoint {
    public final Object first;
    public final Object second;

    public BoxedPoint(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoxedPoint)) {
            return false;
        }
        BoxedPoint that = (BoxedPoint) other;
        // Either element may be null, and Objects.equals treats two nulls as equal.
        return java.util.Objects.equals(first, that.first) && java.util.Objects.equals(second, that.second);
    }

    @Override
    public int hashCode() {
        // A null element hashes as 0, so (null, null) hashes to 0. Order matters, so (a, b) and
        // (b, a) usually differ.
        return java.util.Objects.hashCode(first) * 31 + java.util.Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
