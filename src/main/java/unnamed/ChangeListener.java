package unnamed;

/**
 * Told when a piece of work has run (and whether it must be rescheduled), when an item changed and
 * when everything was cleared. Implementations that only track items ignore onExecuted.
 */
public interface ChangeListener {
    /**
     * The empty default lets listeners that only track items skip this method.
     */
    default void onExecuted(WorkGenerationalId id, boolean needsReschedule) {
    }

    void onChanged(int position, Object value);

    void onCleared();
}
