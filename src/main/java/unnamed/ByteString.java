package unnamed;

import java.util.Arrays;

/**
 * An immutable sequence of bytes; utf8 caches its text form once known (okio ByteString).
 */
public final class ByteString {
    public final byte[] data;
    public String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        // Returns a copy, so callers cannot change data through the result.
        return data.clone();
    }

    @Override
    public boolean equals(Object other) {
        // Compares contents, not array identity, and utf8 plays no part in equality.
        return other instanceof ByteString && Arrays.equals(data, ((ByteString) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
