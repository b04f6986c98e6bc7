package unnamed;

/**
 * Character search helpers (Kotlin's StringsKt for a single char).
 */
public final class StringExtensions {
    private StringExtensions() {
    }

    /** Index of c at or after startIndex, or -1. The last argument is the compiled default mask. */
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        return text.toString().indexOf(c, Math.max(startIndex, 0));
    }

    public static boolean contains(CharSequence text, char c) {
        return text.toString().indexOf(c) >= 0;
    }

    /** The text after the last c, or the whole text when c does not occur. */
    public static String substringAfterLast(String text, char c) {
        return kotlin.text.StringsKt.substringAfterLast(text, c, text);
    }
}
