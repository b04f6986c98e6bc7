package unnamed;

import android.view.View;

public final class ViewFinder {
    public final LayoutHelper layoutHelper;
    public final BitmaskConstraint criteria;

    public ViewFinder(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        BitmaskConstraint criteria = new BitmaskConstraint();
        criteria.flags = 0;
        this.criteria = criteria;
    }

    /**
     * Finds a view that is either completely or partially visible based on finder flags.
     *
     * @param start                 Start index of the traversal
     * @param end                   End index of the traversal
     * @param completelyVisibleFlags Flags determining completely visible views
     * @param partiallyVisibleFlags Flags determining partially visible views
     * @return The first view that meets the completely visible flags, or else the last view that
     * meets the partially visible flags, or null if none are found.
     */
    public final View findViewInRange(int start, int end, int completelyVisibleFlags, int partiallyVisibleFlags) {
        // Walks from start towards end, with end excluded, in either direction; start equal to end
        // checks no views and returns null.
        LayoutHelper layoutHelper = this.layoutHelper;
        int layoutStart = layoutHelper.getStart();
        int layoutEnd = layoutHelper.getEnd();
        int next = end > start ? 1 : -1;
        View fallbackOutOfBoundView = null;
        for (int i = start; i != end; i += next) {
            View current = layoutHelper.getChildAt(i);
            int childStart = layoutHelper.getViewStart(current);
            int childEnd = layoutHelper.getViewEnd(current);
            // One shared criteria object is reused for every check, so this method is not safe to
            // call from more than one thread at once.
            BitmaskConstraint criteria = this.criteria;
            criteria.firstBound = layoutStart;
            criteria.secondBound = layoutEnd;
            criteria.firstValue = childStart;
            criteria.secondValue = childEnd;
            if (completelyVisibleFlags != 0) {
                criteria.flags = completelyVisibleFlags;
                // A match on the full-visibility flags returns at once; a partial match is kept
                // and overwritten, so the last one wins.
                if (criteria.satisfiesFlags()) {
                    return current;
                }
            }
            if (partiallyVisibleFlags != 0) {
                criteria.flags = partiallyVisibleFlags;
                if (criteria.satisfiesFlags()) {
                    fallbackOutOfBoundView = current;
                }
            }
        }
        return fallbackOutOfBoundView;
    }

    public final boolean isCompletelyVisible(View view) {
        LayoutHelper layoutHelper = this.layoutHelper;
        int layoutStart = layoutHelper.getStart();
        int layoutEnd = layoutHelper.getEnd();
        int viewStart = layoutHelper.getViewStart(view);
        int viewEnd = layoutHelper.getViewEnd(view);
        BitmaskConstraint criteria = this.criteria;
        criteria.firstBound = layoutStart;
        criteria.secondBound = layoutEnd;
        criteria.firstValue = viewStart;
        criteria.secondValue = viewEnd;
        // Fixed flag set that this class uses as the test for complete visibility.
        criteria.flags = 24579;
        return criteria.satisfiesFlags();
    }
}
