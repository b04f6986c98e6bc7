package unnamed;

import java.nio.charset.Charset;

/** Kotlin's Charsets under the name the main screen uses. */
public final class CharsetHolder {
    public static final Charset UTF_8 = kotlin.text.Charsets.UTF_8;

    private CharsetHolder() {
    }
}
