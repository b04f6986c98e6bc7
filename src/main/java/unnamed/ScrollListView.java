package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * A list that AutoScrollListener scrolls while a drag rests near its edge.
 */
public class ScrollListView extends ListView {
    /**
     * Only this constructor exists, so the view cannot be inflated from a layout file.
     */
    public ScrollListView(Context context) {
        super(context);
    }
}
