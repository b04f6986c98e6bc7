package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The shared immutable empty list (Kotlin's emptyList()).
 */
public final class EmptyList {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyList() {
    }
}
