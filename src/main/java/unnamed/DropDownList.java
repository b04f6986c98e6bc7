package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * A drop-down list whose hover state is refreshed once the pending hover is resolved (TaskRunner
 * type 4).
 */
public class DropDownList extends ListView {
    public Object hoverResolver;

    public DropDownList(Context context) {
        super(context);
    }

    /**
     * This is public here, although protected in View, so that other classes can call it.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
