package unnamed;

import kotlin.text.StringsKt;

/**
 * Kotlin string helpers (startsWith, equals) under the name the callers use.
 */
public final class StringMatcher {
    private StringMatcher() {
    }

    /**
     * With ignoreCase false this is a plain case-sensitive prefix test.
     */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /**
     * Two nulls count as equal.
     */
    public static boolean equals(String text, String other, boolean ignoreCase) {
        return StringsKt.equals(text, other, ignoreCase);
    }
}
