package unnamed;

import android.content.SharedPreferences;

import com.example.gofetch.App;

/**
 * Shared-preferences shortcuts on the application context, plus string concatenation of several
 * parts.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    /**
     * Nothing is written until the caller calls apply() or commit() on the returned editor.
     */
    public static SharedPreferences.Editor getEditor(int mode, String prefsName) {
        return App.instance.getSharedPreferences(prefsName, mode).edit();
    }

    /**
     * defaultValue comes back when the key is missing. A non-string value stored under key throws
     * ClassCastException.
     */
    public static String getPref(int mode, String prefsName, String key, String defaultValue) {
        return App.instance.getSharedPreferences(prefsName, mode).getString(key, defaultValue);
    }

    /** Logs prefix + value + suffix as a warning under tag. */
    public static void logWarning(String prefix, String value, String suffix, String tag) {
        android.util.Log.w(tag, prefix + value + suffix);
    }

    /** Joins five parts, nulls written as "null". */
    public static String concat(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /** Joins three parts, nulls written as "null". */
    public static String concat(String first, String second, String third) {
        // Example: concat("a", null, "b") gives "anullb".
        return first + second + third;
    }
}
