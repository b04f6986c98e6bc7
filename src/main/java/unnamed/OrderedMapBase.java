/*
 * Abstract holder of a HashMap and an insertion-ordered LinkedHashSet, with an overridable, empty
 * onReset hook.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;

public abstract class OrderedMapBase {
    public final HashMap map = new HashMap();
    public final LinkedHashSet order = new LinkedHashSet();

    public void onReset() {
    }
}
