package unnamed;

import android.util.Log;

/** The work scheduler's logger: messages below minLevel (android.util.Log levels) are dropped. */
public final class LogManager {
    /**
     * Android's log tag limit. Older Android versions may reject longer tags.
     */
    private static final int MAX_TAG_LENGTH = 23;
    /**
     * With Log.INFO, debug() drops every message while error() still logs.
     */
    private static final LogManager INSTANCE = new LogManager(Log.INFO);

    public final int minLevel;

    public LogManager(int minLevel) {
        this.minLevel = minLevel;
    }

    public static LogManager get() {
        return INSTANCE;
    }

    /** "WM-" + tag, cut to the 23 characters a log tag may have. */
    public static String tagWithPrefix(String tag) {
        String prefixed = "WM-" + tag;
        // Example: a prefixed tag of 25 characters loses its last two.
        return prefixed.length() > MAX_TAG_LENGTH ? prefixed.substring(0, MAX_TAG_LENGTH) : prefixed;
    }

    public void debug(String tag, String message) {
        if (minLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void error(String tag, String message) {
        if (minLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
    }
}
