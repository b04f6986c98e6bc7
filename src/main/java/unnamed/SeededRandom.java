/*
 * Pseudo-random generator using the xorwow scheme: five 32-bit state words plus a counter. Each
 * step shifts the words down one place, builds a new word from the oldest and newest, and adds the
 * counter after it grows by 362437. It is serializable with all of its state held in plain int
 * fields.
 */
package unnamed;

import java.io.Serializable;

public final class SeededRandom extends BaseRandom implements Serializable {
    public int stateA;
    public int stateB;
    public int stateC;
    public int stateD;
    public int stateE;
    public int counter;

    @Override
    public final int nextBits(int bitCount) {
        // Top bitCount bits of the next value, or 0 when bitCount is 0
        return nextRaw() >>> (32 - bitCount) & ((-bitCount) >> 31);
    }

    // xorwow step
    @Override
    public final int nextRaw() {
        int oldest = this.stateA;
        int shifted = oldest ^ (oldest >>> 2);
        this.stateA = this.stateB;
        this.stateB = this.stateC;
        this.stateC = this.stateD;
        int newest = this.stateE;
        this.stateD = newest;
        // The oldest word gets t ^= t >>> 2 and then t ^= t << 1, and is then mixed with the
        // newest word and with that word shifted left by 4.
        int next = ((shifted ^ (shifted << 1)) ^ newest) ^ (newest << 4);
        this.stateE = next;
        // The counter wraps on int overflow, which keeps the additive sequence going.
        int count = this.counter + 362437;
        this.counter = count;
        return next + count;
    }

    public SeededRandom() {
        super(0);
    }
}
