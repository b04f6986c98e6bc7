package unnamed;

import kotlin.random.Random;

/**
 * A random generator built on one raw 32-bit step (Kotlin's Random); nextInt, nextFloat,
 * nextBoolean and ranges all draw from nextBits, which subclasses derive from nextRaw.
 */
public abstract class BaseRandom extends Random {

    /** The int is the compiled constructor's marker argument and carries no value. */
    public BaseRandom(int marker) {
    }

    /** The next 32 random bits, one step of the generator. */
    public abstract int nextRaw();
}
