package unnamed;

/** Raw bytes of a camera frame or of a barcode segment, with a bit reader over them. */
public final class FrameData {
    public final byte[] data;
    public final int width;
    public final int height;
    private int byteOffset;
    private int bitOffset;

    public FrameData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public int available() {
        // Bits left to read. For example, 3 bytes with byteOffset 1 and bitOffset 5 leave 16 - 5 =
        // 11.
        return 8 * (data.length - byteOffset) - bitOffset;
    }

    /** Reads numBits (1..32) bits, most significant first. */
    public int readBits(int numBits) {
        // The 32-bit limit keeps the result in an int. A request past the end fails before any bit
        // is consumed.
        if (numBits < 1 || numBits > 32 || numBits > available()) {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }
        int result = 0;
        for (int i = 0; i < numBits; i++) {
            // bitOffset 0 is the high bit of the byte, so bits come out in reading order.
            int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
            result = (result << 1) | bit;
            bitOffset++;
            if (bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        return result;
    }
}
