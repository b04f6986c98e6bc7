package unnamed;

/**
 * The bottom-sheet state the settle step (TaskRunner type 1) reads: its drag helper, its state
 * and the internal state change.
 */
public class BottomSheetBehavior<V> {
    public static final int STATE_SETTLING = 2;

    public DragHelper viewDragHelper;
    public int state;

    /**
     * This only stores the value and tells no listener about the change.
     */
    public void setStateInternal(int state) {
        this.state = state;
    }
}
