package unnamed;

/**
 * The activity's fully-drawn reporter (LoadAppsTask case 8): pendingRunnable runs once on the
 * next frame.
 */
public final class FullyDrawnReporter {
    /**
     * Holds at most one waiting action; assigning a new one replaces the previous one.
     */
    public Runnable pendingRunnable;
}
