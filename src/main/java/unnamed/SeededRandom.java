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
    public final int nextBits(int i) {
        // Top i bits of the next value, or 0 when i is 0
        return nextRaw() >>> (32 - i) & ((-i) >> 31);
    }

    // xorwow step
    @Override
    public final int nextRaw() {
        int i = this.stateA;
        int i2 = i ^ (i >>> 2);
        this.stateA = this.stateB;
        this.stateB = this.stateC;
        this.stateC = this.stateD;
        int i3 = this.stateE;
        this.stateD = i3;
        int i4 = ((i2 ^ (i2 << 1)) ^ i3) ^ (i3 << 4);
        this.stateE = i4;
        // The counter grows by 362437 per call, wraps on overflow, and is added to the
        // shift-register output.
        int i5 = this.counter + 362437;
        this.counter = i5;
        return i4 + i5;
    }

    public SeededRandom() {
        super(0);
    }
}
