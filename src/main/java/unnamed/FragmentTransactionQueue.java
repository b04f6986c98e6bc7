package unnamed;

/**
 * Runs the fragment transactions that are waiting (TaskRunner type 6).
 */
public interface FragmentTransactionQueue {
    /**
     * Mirrors FragmentManager.execPendingActions: the result tells whether any pending action ran.
     */
    boolean execPendingActions(boolean allowStateLoss);
}
