/*
 * Turns free-form country input into a two-letter uppercase code and derives a localized name or a
 * flag emoji from it. normalizeCountryCode trims and uppercases the input. A two-character A–Z
 * result passes through unchanged, and anything else is looked up in COUNTRY_ALIASES, giving null
 * on no match. getCountryName and toFlagEmoji both start from that normalized code and return
 * null, rather than throwing, when it is missing or unusable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public abstract class CountryCodes {
    /**
     * Keys must be uppercase because lookups use the uppercased, trimmed input, e.g. " Latvia"
     * becomes "LATVIA" and maps to "LV".
     */
    public static final Map<String, String> COUNTRY_ALIASES;

    static {
        List<BoxedPoint> entries = new ArrayList<>();
        entries.add(new BoxedPoint("LAT", "LV"));
        entries.add(new BoxedPoint("LATVIA", "LV"));
        entries.add(new BoxedPoint("FIN", "FI"));
        entries.add(new BoxedPoint("FINLAND", "FI"));
        entries.add(new BoxedPoint("GER", "DE"));
        entries.add(new BoxedPoint("GERMANY", "DE"));
        entries.add(new BoxedPoint("DEU", "DE"));
        entries.add(new BoxedPoint("NED", "NL"));
        entries.add(new BoxedPoint("NETHERLANDS", "NL"));
        entries.add(new BoxedPoint("NLD", "NL"));
        entries.add(new BoxedPoint("HOL", "NL"));
        entries.add(new BoxedPoint("USA", "US"));
        entries.add(new BoxedPoint("US", "US"));
        entries.add(new BoxedPoint("UK", "GB"));
        entries.add(new BoxedPoint("GBR", "GB"));
        entries.add(new BoxedPoint("UNITED KINGDOM", "GB"));
        entries.add(new BoxedPoint("FRA", "FR"));
        entries.add(new BoxedPoint("FRANCE", "FR"));
        entries.add(new BoxedPoint("SUI", "CH"));
        entries.add(new BoxedPoint("SWITZERLAND", "CH"));
        entries.add(new BoxedPoint("CHE", "CH"));
        entries.add(new BoxedPoint("SWE", "SE"));
        entries.add(new BoxedPoint("SWEDEN", "SE"));
        entries.add(new BoxedPoint("POL", "PL"));
        entries.add(new BoxedPoint("POLAND", "PL"));
        entries.add(new BoxedPoint("CAN", "CA"));
        entries.add(new BoxedPoint("CANADA", "CA"));
        entries.add(new BoxedPoint("JPN", "JP"));
        entries.add(new BoxedPoint("JAPAN", "JP"));
        entries.add(new BoxedPoint("SGP", "SG"));
        entries.add(new BoxedPoint("SINGAPORE", "SG"));
        COUNTRY_ALIASES = MapUtil.mapOf(entries.toArray(new BoxedPoint[0]));
    }

    public static String getCountryName(String countryCode, String languageTag) {
        String normalized = normalizeCountryCode(countryCode);
        if (normalized == null) {
            return null;
        }
        // The tag picks the display language, e.g. "en" turns code "FI" into "Finland".
        Locale locale = Locale.forLanguageTag(languageTag);
        String localized = new Locale("", normalized).getDisplayCountry(locale);
        // getDisplayCountry falls back to the code itself when it knows no name, so that case and
        // an empty name both yield null.
        return localized.length() > 0 && !localized.equals(normalized) ? localized : null;
    }

    public static String toFlagEmoji(String countryCode) {
        String normalized = normalizeCountryCode(countryCode);
        if (normalized == null || normalized.length() != 2) {
            return null;
        }
        for (int i = 0; i < normalized.length(); i++) {
            char character = normalized.charAt(i);
            // '[' is the character right after 'Z', so only A–Z passes.
            if ('A' > character || character >= '[') {
                return null;
            }
        }

        // shift A-Z into the regional indicator symbol range
        String first = new String(Objects.requireNonNull(Character.toChars(normalized.charAt(0) + 0x1F1A5)));
        // Worked number: 'F' (0x46) + 0x1F1A5 = 0x1F1EB and 'I' gives 0x1F1EE, the two symbols
        // that render together as Finland's flag.
        String second = new String(Objects.requireNonNull(Character.toChars(normalized.charAt(1) + 0x1F1A5)));
        // Each symbol lies outside the BMP, so the result is four chars (two surrogate pairs).
        return first.concat(second);
    }

    public static String normalizeCountryCode(String input) {
        // Null, empty and whitespace-only input all give null.
        if (input == null || StringsKt.isBlank(input)) {
            return null;
        }
        // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
        String normalized = StringsKt.trim(input).toString().toUpperCase(Locale.ROOT);
        if (normalized.length() == 2) {
            for (int i = 0; i < normalized.length(); i++) {
                char character = normalized.charAt(i);
                // A two-character string containing a non-letter, e.g. "U1", goes to the alias
                // map, which has no such key, so it yields null.
                if ('A' > character || character >= '[') {
                    return COUNTRY_ALIASES.get(normalized);
                }
            }
            return normalized;
        }
        // Codes of any other length go through the map, e.g. "deu" becomes "DE"; unknown input
        // yields null.
        return COUNTRY_ALIASES.get(normalized);
    }
}
