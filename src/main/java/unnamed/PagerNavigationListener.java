/*
 * View action that moves a pager by one item, forward for kind 0 and back for any other kind. The
 * target position comes from the view passed in, but the move is applied to the pager held in the
 * dispatcher's fourth slot, and only when that pager is scrollable.
 */
package unnamed;

import android.view.View;

public final class PagerNavigationListener implements ViewAction {

    public final int kind;
    public final EventDispatcher pager;

    public PagerNavigationListener(EventDispatcher dispatcher, int kind) {
        this.kind = kind;
        pager = dispatcher;
    }

    @Override
    public final boolean perform(View view) {
        switch (kind) {
            case 0: {
                // E.g. from item 3 the target is 4, and the back branch gives 2.
                int targetItem = ((PagerView) view).getCurrentItem() + 1;
                PagerView pagerView = (PagerView) pager.fourth;
                if (pagerView.scrollable) {
                    pagerView.setCurrentItemSafe(targetItem, true);
                }

                // Returns true even when scrolling is off and nothing moved.
                return true;
            }

            default: {
                int targetItem = ((PagerView) view).getCurrentItem() - 1;
                PagerView pagerView = (PagerView) pager.fourth;
                if (pagerView.scrollable) {
                    pagerView.setCurrentItemSafe(targetItem, true);
                }

                return true;
            }
        }
    }
}
