/*
 * Stores a growable sequence of bits packed into 32-bit words: bit i sits in word i/32 at position
 * i&31, counting from the least significant bit. size is the logical length, and ensureCapacity
 * grows the array with room to spare. Appending, lookups of the next set or clear bit, range
 * checks, in-place reversal and a text form all work on that layout.
 */
package unnamed;

import java.util.Arrays;

public final class BitVector implements Cloneable {
    /**
     * Default instances share this empty array, and ensureCapacity replaces it before any bit is
     * written.
     */
    public static final int[] EMPTY_WORDS = new int[0];
    public int size;
    public int[] words;

    public BitVector() {
        this.size = 0;
        this.words = EMPTY_WORDS;
    }

    /**
     * All bits start clear, and 33 bits need 2 words.
     */
    public BitVector(int size) {
        this.size = size;
        this.words = new int[(size + 31) / 32];
    }

    /**
     * A false bit writes nothing, so the bit at position size must already be zero.
     */
    public final void appendBit(boolean bit) {
        ensureCapacity(this.size + 1);
        if (bit) {
            int[] words = this.words;
            int index = this.size;
            int wordIndex = index / 32;
            words[wordIndex] = (1 << (index & 31)) | words[wordIndex];
        }
        this.size++;
    }

    /**
     * Appends the low numBits of value, most significant first: value 5 with numBits 3 appends 1,
     * 0, 1.
     */
    public final void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            ArgumentChecks.illegalArgument("Num bits must be between 0 and 32");
            return;
        }
        int index = this.size;
        ensureCapacity(index + numBits);
        for (int bit = numBits - 1; bit >= 0; bit--) {
            if (((1 << bit) & value) != 0) {
                int[] words = this.words;
                int wordIndex = index / 32;
                words[wordIndex] = (1 << (index & 31)) | words[wordIndex];
            }
            index++;
        }
        this.size = index;
    }

    public final void ensureCapacity(int bits) {
        if (bits > this.words.length * 32) {
            // Grows to ceil(bits / 0.75) rounded up to whole words, so asking for 100 bits gives
            // 134, which makes 5 words (160 bits), and later appends need no copy each time.
            int[] grown = new int[(((int) Math.ceil(bits / 0.75f)) + 31) / 32];
            int[] old = this.words;
            System.arraycopy(old, 0, grown, 0, old.length);
            this.words = grown;
        }
    }

    @Override
    public final Object clone() {
        // The two-int constructor allocates no array, and the cloned words give the copy its own
        // storage.
        int[] wordsCopy = this.words.clone();
        int size = this.size;
        BitVector bitVector = new BitVector(0, 0);
        bitVector.words = wordsCopy;
        bitVector.size = size;
        return bitVector;
    }

    /**
     * Not checked against size, and an index past the word array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final boolean getBit(int index) {
        return (this.words[index / 32] & (1 << (index & 31))) != 0;
    }

    public final int nextSetBit(int from) {
        int size = this.size;
        if (from >= size) {
            return size;
        }
        int wordIndex = from / 32;
        // -(1 << k) keeps bits k..31, so from = 35 looks at word 1 with bits 0..2 masked off.
        int word = this.words[wordIndex] & (-(1 << (from & 31)));
        while (word == 0) {
            wordIndex++;
            int[] words = this.words;
            if (wordIndex == words.length) {
                return this.size;
            }
            word = words[wordIndex];
        }
        // Returns size when no set bit remains, and the min also clamps set bits beyond size.
        return Math.min(Integer.numberOfTrailingZeros(word) + (wordIndex * 32), this.size);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof BitVector)) {
            return false;
        }
        BitVector bitVector = (BitVector) other;
        // Word arrays are compared including their length, so equal bits held in arrays of
        // different capacity compare unequal.
        return this.size == bitVector.size && Arrays.equals(this.words, bitVector.words);
    }

    public final int nextClearBit(int from) {
        int size = this.size;
        if (from >= size) {
            return size;
        }
        int wordIndex = from / 32;
        // Inverting turns clear bits into ones, and clear bits beyond size in the last word are
        // clamped by the min below.
        int word = (this.words[wordIndex] ^ (-1)) & (-(1 << (from & 31)));
        while (word == 0) {
            wordIndex++;
            int[] words = this.words;
            if (wordIndex == words.length) {
                return this.size;
            }
            word = words[wordIndex] ^ (-1);
        }
        return Math.min(Integer.numberOfTrailingZeros(word) + (wordIndex * 32), this.size);
    }

    public final boolean isRangeClear(int start, int end) {
        // Checks the half-open range [start, end), and an invalid range calls AppLogger.fail and
        // returns false.
        if (end < start || start < 0 || end > this.size) {
            AppLogger.fail();
            return false;
        }
        if (end == start) {
            return true;
        }
        int last = end - 1;
        int firstWord = start / 32;
        int lastWord = last / 32;
        for (int wordIndex = firstWord; wordIndex <= lastWord; wordIndex++) {
            int lowBit = wordIndex > firstWord ? 0 : start & 31;
            int highBit = wordIndex < lastWord ? 31 : last & 31;
            // (2 << high) - (1 << low) masks bits low..high, so low 3 and high 5 give 64 - 8 = 56
            // (111000b). For high 31, 2 << 31 wraps to 0, and the result is bits low..31.
            if (((2 << highBit) - (1 << lowBit) & this.words[wordIndex]) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.words) + (this.size * 31);
    }

    public final void reverse() {
        // Reversing every word and their order mirrors the padded length. A shift then moves the
        // data down, so for size 40 (2 words, 64 bits) the bits are shifted down by 24.
        int[] reversed = new int[this.words.length];
        int wordCount = (this.size + 31) / 32;
        int lastWord = wordCount - 1;
        for (int k = 0; k < wordCount; k++) {
            reversed[lastWord - k] = Integer.reverse(this.words[k]);
        }
        int paddedSize = wordCount * 32;
        int size = this.size;
        if (size != paddedSize) {
            int shift = paddedSize - size;
            int carry = reversed[0] >>> shift;
            for (int k = 1; k < wordCount; k++) {
                int next = reversed[k];
                reversed[k - 1] = carry | (next << (32 - shift));
                carry = next >>> shift;
            }
            reversed[lastWord] = carry;
        }
        this.words = reversed;
    }

    /**
     * Changes neither size nor capacity, so the index must lie within the existing words.
     */
    public final void setBit(int index) {
        int[] words = this.words;
        int wordIndex = index / 32;
        words[wordIndex] = (1 << (index & 31)) | words[wordIndex];
    }

    @Override
    public final String toString() {
        // A space opens each group of 8 bits and set bits show as X, so 10 bits print as "
        // XXXXXXXX .X" style text.
        StringBuilder sb = new StringBuilder(this.size + (this.size / 8) + 1);
        for (int index = 0; index < this.size; index++) {
            if ((index & 7) == 0) {
                sb.append(' ');
            }
            sb.append(getBit(index) ? 'X' : '.');
        }
        return sb.toString();
    }

    /**
     * Leaves words null and size 0, and clone assigns both right after calling it.
     */
    public BitVector(int unusedA, int unusedB) {
    }

    public final int getSizeInBytes() {
        // Rounds up to whole bytes, so 9 bits need 2.
        return (this.size + 7) / 8;
    }
}
