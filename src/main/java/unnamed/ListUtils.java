package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin list helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    public static void sortWith(List list, Comparator comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    public static Object first(List list) {
        return CollectionsKt.first(list);
    }
}
