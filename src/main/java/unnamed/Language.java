package unnamed;

import com.gofetchsecure.app.R;

import java.util.Locale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** App languages offered in Settings; SYSTEM_DEFAULT follows the device language. */
public enum Language {
    /**
     * Only this entry has a label resource, because it has no tag to take a name from.
     */
    SYSTEM_DEFAULT(null, Integer.valueOf(R.string.settings_language_system)),
    ENGLISH("en", null),
    RUSSIAN("ru", null);

    /**
     * Built once from values(), so getAll does not copy the array on every call.
     */
    private static final EnumEntries<Language> ENTRIES = EnumEntriesKt.enumEntries(values());

    /** BCP 47 tag, null for the system default. */
    public final String tag;
    private final Integer labelRes;

    Language(String tag, Integer labelRes) {
        this.tag = tag;
        this.labelRes = labelRes;
    }

    public static EnumEntries<Language> getAll() {
        return ENTRIES;
    }

    /** Finds the language by its tag; unknown or null tags give SYSTEM_DEFAULT. */
    public static Language fromTag(String tag) {
        for (Language language : values()) {
            // Exact, case-sensitive match: 'EN' or 'en-US' fall back to SYSTEM_DEFAULT.
            if (language.tag != null && language.tag.equals(tag)) {
                return language;
            }
        }
        return SYSTEM_DEFAULT;
    }

    /** String resource of the label, only for SYSTEM_DEFAULT; null for named languages. */
    public Integer getLabelRes() {
        return labelRes;
    }

    /** The language's name in that language, e.g. "English". */
    public String getDisplayName() {
        if (tag == null) {
            // Without a tag this returns the enum constant's name, not localized text.
            return name();
        }
        Locale locale = Locale.forLanguageTag(tag);
        String name = locale.getDisplayLanguage(locale);
        if (name.isEmpty()) {
            return tag;
        }
        // Capitalised using the language's own locale, e.g. 'русский' becomes 'Русский'.
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    public Locale toLocale() {
        return tag == null ? null : Locale.forLanguageTag(tag);
    }
}
