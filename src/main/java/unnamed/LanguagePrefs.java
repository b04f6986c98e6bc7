package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** The app language chosen in Settings, kept in VPN_SETTINGS under APP_LANGUAGE. */
public final class LanguagePrefs {

    public static final String KEY = "APP_LANGUAGE";

    private LanguagePrefs() {
    }

    /**
     * Reads through AppContext.get(), so no context has to be passed in.
     */
    public static Language getSaved() {
        return read(AppContext.get());
    }

    public static Language read(Context context) {
        // A missing key passes null to Language.fromTag.
        return Language.fromTag(context.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString(KEY, null));
    }

    public static void save(Language language) {
        // apply() writes to disk later, but the in-memory prefs already hold the new tag, so
        // read() right after sees it.
        AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit()
                .putString(KEY, language.tag)
                .apply();
    }

    /** Returns a context whose resources use the saved language, or the same context for the system default. */
    public static Context wrap(Context base) {
        Locale locale = read(base).toLocale();
        if (locale == null) {
            return base;
        }
        // Copies the current configuration so only the locale changes and font scale, density and
        // the rest stay.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
