package unnamed;

import kotlin.random.Random;

/** The default random source for picking avatar phrases and images. */
public final class PhraseRandom {
    /**
     * One shared Random.Default, so callers need no source of their own.
     */
    public static final Random DEFAULT = Random.Default;

    private PhraseRandom() {
    }
}
