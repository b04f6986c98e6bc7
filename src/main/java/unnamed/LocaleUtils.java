package unnamed;

import java.util.Locale;

/** Language codes as the avatar packs key them. */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** "pt-BR" or "pt_br" gives "pt"; an empty tag gives "en". */
    public static String primaryLanguage(String langTag) {
        if (langTag == null) {
            return "en";
        }
        String tag = langTag.trim();
        // Starts at full length, so a tag with no separator is kept whole.
        int cut = tag.length();
        int dash = tag.indexOf('-');
        int underscore = tag.indexOf('_');
        if (dash >= 0) cut = Math.min(cut, dash);
        if (underscore >= 0) cut = Math.min(cut, underscore);
        // Locale.ROOT keeps lowercasing from depending on the device language.
        String primary = tag.substring(0, cut).toLowerCase(Locale.ROOT);
        // A tag such as "-BR", or a blank one, leaves an empty prefix and gives "en".
        return primary.length() == 0 ? "en" : primary;
    }
}
