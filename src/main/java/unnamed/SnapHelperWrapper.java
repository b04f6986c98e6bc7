/*
 * Snap helper bound to a SnapHost. findSnapView reads the host's current pager item, then returns
 * whatever BaseSnapHelper selects.
 */
package unnamed;

import android.view.View;

public final class SnapHelperWrapper extends BaseSnapHelper {
    public final SnapHost host;

    public SnapHelperWrapper(SnapHost snapHost) {
        this.host = snapHost;
    }

    @Override
    public final View findSnapView(androidx.recyclerview.widget.i layoutManager) {
        Object currentItem = this.host.pagerState.currentItem;
        return super.findSnapView(layoutManager);
    }
}
