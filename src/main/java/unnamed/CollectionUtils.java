package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's joinToString in the compiled default-argument form the recovered code calls. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Kotlin's joinToString with its default-argument mask: bits 2, 4, 8, 16 and 32 leave prefix,
     * postfix, limit, truncated and transform at their defaults.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int defaults) {
        if ((defaults & 1) != 0) separator = ", ";
        // A null prefix or postfix is also treated as empty, not only when its mask bit is set.
        if ((defaults & 2) != 0 || prefix == null) prefix = "";
        if ((defaults & 4) != 0 || postfix == null) postfix = "";
        if ((defaults & 32) != 0) transform = null;
        // Limit -1 means no limit, so the "..." truncation is never used.
        return CollectionsKt.joinToString(items, separator, prefix, postfix, -1, "...", transform);
    }
}
