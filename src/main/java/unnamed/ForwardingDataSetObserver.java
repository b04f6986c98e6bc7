/*
 * Turns both data-set notifications into one call on a target, so the target refreshes the same
 * way whether its data changed or was invalidated.
 */
package unnamed;

import android.database.DataSetObserver;

public final class ForwardingDataSetObserver extends DataSetObserver {
    public final DataSetChangeTarget target;

    public ForwardingDataSetObserver(DataSetChangeTarget target) {
        this.target = target;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        this.target.dataSetChanged();
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        this.target.dataSetChanged();
    }
}
