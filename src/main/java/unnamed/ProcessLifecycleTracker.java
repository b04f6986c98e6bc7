package unnamed;

/**
 * Process-wide lifecycle built from the activities' own: counts of started and resumed
 * activities, and whether ON_PAUSE / ON_STOP were already sent for the current background spell.
 */
public final class ProcessLifecycleTracker {
    public final ProcessLifecycleRegistry registry = new ProcessLifecycleRegistry();
    public int startedCount;
    public int resumedCount;
    /**
     * Both start true: before any activity resumes, the process counts as paused and stopped.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
