package unnamed;

import kotlin.text.StringsKt;

/**
 * Kotlin string helpers (StringsKt) that the expiry checks and the activation-key reading call;
 * other code calls StringsKt directly.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Whitespace-only text counts as blank.
        return StringsKt.isBlank(text);
    }

    public static String substringAfter(String text, String delimiter) {
        // When the delimiter is missing, the whole text is returned, not an empty string.
        return StringsKt.substringAfter(text, delimiter, text);
    }
}
