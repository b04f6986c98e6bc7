package unnamed;

import java.nio.charset.Charset;

/**
 * Charsets by the name the callers use (Kotlin's Charsets).
 */
public final class Encodings {
    public static final Charset UTF8 = kotlin.text.Charsets.UTF_8;

    private Encodings() {
    }
}
