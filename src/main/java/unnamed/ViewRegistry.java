package unnamed;

import java.util.WeakHashMap;

/** Views tracked by the view helpers, held weakly. */
public final class ViewRegistry {
    /**
     * Weak keys let a view be collected once nothing else refers to it.
     */
    public static final WeakHashMap views = new WeakHashMap();

    private ViewRegistry() {
    }
}
