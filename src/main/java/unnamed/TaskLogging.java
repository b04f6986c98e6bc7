package unnamed;

import java.util.Locale;
import java.util.logging.Level;

/**
 * Debug log lines of TaskScheduler.
 */
public final class TaskLogging {
    private TaskLogging() {
    }

    public static void log(ScheduledTask task, Object queue, String message) {
        TaskScheduler.logger.log(Level.FINE, queue + " " + message + ": " + task.name);
    }

    /** A duration in ns as a short text, e.g. "  12 ms". */
    public static String formatDuration(long nanos) {
        // Rounds half away from zero: the offset takes the value's sign before division truncates
        // toward zero. Example: 1499999 ns gives "1 ms", 1500000 gives "2 ms".
        if (nanos <= -999500000L) {
            return String.format(Locale.ROOT, "%6s", (nanos - 500000000L) / 1000000000L + " s ");
        } else if (nanos <= -999500L) {
            return String.format(Locale.ROOT, "%6s", (nanos - 500000L) / 1000000L + " ms");
        } else if (nanos <= 0L) {
            return String.format(Locale.ROOT, "%6s", (nanos - 500L) / 1000L + " µs");
        } else if (nanos < 999500L) {
            return String.format(Locale.ROOT, "%6s", (nanos + 500L) / 1000L + " µs");
        } else if (nanos < 999500000L) {
            return String.format(Locale.ROOT, "%6s", (nanos + 500000L) / 1000000L + " ms");
        }
        return String.format(Locale.ROOT, "%6s", (nanos + 500000000L) / 1000000000L + " s ");
    }
}
