package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's shared empty list. */
public final class EmptyListHolder {
    public static final List VALUE = CollectionsKt.emptyList();

    private EmptyListHolder() {
    }
}
