/*
 * Provides a singleton and a static map whose keys are held weakly.
 */
package unnamed;

import java.util.WeakHashMap;

public final class ListenerCache {
    public static final ListenerCache INSTANCE = new ListenerCache();
    public static final WeakHashMap cache = new WeakHashMap<>();
}
