package unnamed;

/** Log tag of the constraint-tracking worker. */
public final class LogTags {
    /**
     * Computed once at class load. "WM-ConstraintTrkngWrkr" has 22 characters, so nothing is cut.
     */
    public static final String TAG = LogManager.tagWithPrefix("ConstraintTrkngWrkr");

    private LogTags() {
    }
}
