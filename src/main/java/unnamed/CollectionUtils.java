package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.random.Random;

/** Kotlin collection helpers (CollectionsKt) under the names the recovered code uses. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T> Set<T> toMutableSet(Iterable<? extends T> items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> items) {
        return CollectionsKt.toMutableList(items);
    }

    public static <T> List<T> take(Iterable<? extends T> items, int n) {
        return CollectionsKt.take(items, n);
    }

    /** The last n elements, in their order; the whole list when it is shorter. */
    public static <T> List<T> takeLast(Iterable<? extends T> items, int n) {
        return CollectionsKt.takeLast(CollectionsKt.toList(items), n);
    }

    public static <T> T firstOrNull(Iterable<? extends T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    /** A new list of items followed by element. */
    public static <T> ArrayList<T> plus(Collection<? extends T> items, T element) {
        ArrayList<T> result = new ArrayList<T>(items.size() + 1);
        result.addAll(items);
        result.add(element);
        return result;
    }

    /** A new list of items followed by every element of more. */
    public static <T> ArrayList<T> plusAll(Collection<? extends T> items, Iterable<? extends T> more) {
        ArrayList<T> result = new ArrayList<T>(items);
        CollectionsKt.addAll(result, more);
        return result;
    }

    public static <T> T random(Collection<? extends T> items, Random random) {
        return CollectionsKt.random(items, random);
    }

    public static <T> boolean removeAll(List<T> items, Function1<? super T, Boolean> predicate) {
        return CollectionsKt.removeAll(items, predicate);
    }

    /**
     * Kotlin's joinToString with its default-argument mask: bits 2, 4, 8, 16 and 32 leave prefix,
     * postfix, limit, truncated and transform at their defaults.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int defaults) {
        if ((defaults & 1) != 0) separator = ", ";
        if ((defaults & 2) != 0 || prefix == null) prefix = "";
        if ((defaults & 4) != 0 || postfix == null) postfix = "";
        if ((defaults & 32) != 0) transform = null;
        return CollectionsKt.joinToString(items, separator, prefix, postfix, -1, "...", transform);
    }
}
