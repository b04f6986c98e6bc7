/*
 * Builds the ConstraintTracker log tag once, when the class loads.
 */
package unnamed;

public abstract class TrackerLog {
   public static final String TAG = LogManager.makeTag("ConstraintTracker");
}
