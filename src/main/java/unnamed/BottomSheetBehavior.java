package unnamed;

/**
 * The bottom-sheet state the settle step (TaskRunner type 1) reads: its drag helper (M), its state
 * (L) and the internal state change (I).
 */
public class BottomSheetBehavior<V> {
    public static final int STATE_SETTLING = 2;

    public DragHelper M;
    public int L;

    public void I(int state) {
        L = state;
    }
}
