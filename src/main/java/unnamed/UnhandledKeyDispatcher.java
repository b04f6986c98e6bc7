/*
 * Looks through a view tree for a view that should get an unhandled key event, limited to views
 * recorded in a weak map. Each view keeps its listeners in a list stored under a view tag. Because
 * the map holds its keys weakly, views that are no longer referenced elsewhere can be collected
 * without first being removed here.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.gofetchsecure.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyDispatcher {
    public static final ArrayList pendingListeners = new ArrayList();
    /**
     * Only the presence of a key in this map is checked here, and a null map means no view is
     * eligible.
     */
    public WeakHashMap pendingViews;
    public SparseArray keyedListeners;
    public WeakReference focusedView;

    public final View findUnhandledKeyTarget(View view) {
        WeakHashMap weakHashMap = this.pendingViews;
        // Views missing from the map are skipped along with their whole subtree.
        if (weakHashMap == null || !weakHashMap.containsKey(view)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are visited from last to first, so views drawn later, and therefore on top,
            // are tried before earlier siblings.
            for (int index = viewGroup.getChildCount() - 1; index >= 0; index--) {
                View unhandledKeyTarget = findUnhandledKeyTarget(viewGroup.getChildAt(index));
                if (unhandledKeyTarget != null) {
                    return unhandledKeyTarget;
                }
            }
        }
        // Reads the listener list stored under the view's tag, and a view with no tag or an empty
        // list yields no target.
        ArrayList listeners = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        if (listeners != null) {
            int lastIndex = listeners.size() - 1;
            if (lastIndex >= 0) {
                Preconditions.check();
            }
        }
        return null;
    }
}
