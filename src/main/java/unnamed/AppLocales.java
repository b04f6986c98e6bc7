/*
 * Wraps a platform locale list built from a comma-separated string of language tags, and returns
 * one shared EMPTY instance for null or empty input. Equality, hash and string form all delegate
 * to the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class AppLocales {
    public static final AppLocales EMPTY;
    public final LocaleListWrapper list;

    static {
        LocaleList localeList = LocaleListFactory.getEmpty();
        EMPTY = new AppLocales(new LocaleListWrapper(localeList));
    }

    public AppLocales(LocaleListWrapper list) {
        this.list = list;
    }

    public static AppLocales forLanguageTags(String tags) {
        if (tags == null || tags.isEmpty()) {
            return EMPTY;
        }
        // The -1 limit keeps trailing empty pieces, so "en,fr," yields three tags, the last one
        // empty, and each piece goes to the tag parser.
        String[] split = tags.split(",", -1);
        int length = split.length;
        Locale[] locales = new Locale[length];
        for (int i = 0; i < length; i++) {
            locales[i] = LocaleTags.forLanguageTag(split[i]);
        }
        LocaleList localeList = LocaleListFactory.create(locales);
        return new AppLocales(new LocaleListWrapper(localeList));
    }

    /**
     * Reports empty when the wrapped platform list has no locales, which includes the shared EMPTY
     * instance.
     */
    public final boolean isEmpty() {
        return this.list.localeList.isEmpty();
    }

    public final boolean equals(Object other) {
        return (other instanceof AppLocales) && this.list.equals(((AppLocales) other).list);
    }

    public final int hashCode() {
        return this.list.localeList.hashCode();
    }

    public final String toString() {
        return this.list.localeList.toString();
    }
}
