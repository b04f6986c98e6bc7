/*
 * Pairs a byte array with a length that the constructor stores without checking it against
 * data.length.
 */
package unnamed;

public final class LengthPrefixedBytes {
    public final byte[] data;
    public final int length;

    public LengthPrefixedBytes(int length, byte[] data) {
        this.length = length;
        this.data = data;
    }
}
