package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets used when guessing the encoding of barcode bytes. preferredCharset is Shift_JIS and
 * secondaryCharset GB2312, each null when the platform lacks it.
 */
public final class CharsetDefaults {
    public static final Charset preferredCharset = lookup("Shift_JIS");
    /**
     * Both lookups run once at class load, and a missing charset leaves its field null, so check
     * before use and fall back to fallbackCharset.
     */
    public static final Charset secondaryCharset = lookup("GB2312");
    public static final Charset fallbackCharset = StandardCharsets.ISO_8859_1;
    /** Whether the platform's default charset is the preferred one. */
    public static final boolean assumePreferred =
            preferredCharset != null && preferredCharset.equals(Charset.defaultCharset());

    private CharsetDefaults() {
    }

    private static Charset lookup(String name) {
        try {
            return Charset.forName(name);
        } catch (Exception e) {
            // Any lookup failure, including an unsupported name, gives null so class loading does
            // not fail.
            return null;
        }
    }
}
