package unnamed;

import java.util.Collection;

/** Kotlin's collectionSizeOrDefault: the size of a Collection, else the default capacity. */
public final class IterableHelpers {
    private IterableHelpers() {
    }

    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
