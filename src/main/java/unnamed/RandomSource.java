/*
 * Adapts a java.util.Random supplied by subclasses to BaseRandom, forwarding every call to
 * whatever getRandom() returns at that moment.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends BaseRandom {

  public abstract Random getRandom();

  public RandomSource() {
    super(0);
  }

  @Override
  public final int nextBits(int available) {
    // Keeps the top available bits of one random int. For available 0, the shift is 32, which Java
    // treats as 0, and the mask becomes 0, so the result is 0. For example, available 8 shifts
    // right by 24 and gives 0 to 255.
    return getRandom().nextInt() >>> (32 - available) & -available >> 31;
  }

  @Override
  public final int nextInt() {
    return getRandom().nextInt();
  }

  @Override
  public final int nextIntBounded(int bound) {
    return getRandom().nextInt(bound);
  }

  @Override
  public final boolean nextBoolean() {
    return getRandom().nextBoolean();
  }

  @Override
  public final float nextFloat() {
    return getRandom().nextFloat();
  }

  @Override
  public final long nextLong() {
    return getRandom().nextLong();
  }
}
