package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** The shared immutable empty set (Kotlin's emptySet()). */
public final class EmptySet {
    public static final Set INSTANCE = SetsKt.emptySet();

    private EmptySet() {
    }
}
