/*
 * Bundles two SimpleArrayMaps, a SparseArray and a Scheduler, each created with the object and
 * never reassigned.
 */
package unnamed;

import android.util.SparseArray;

public final class ConnectionState {
    public final SimpleArrayMap pending    = new SimpleArrayMap();
    public final SparseArray    observers  = new SparseArray();
    public final Scheduler      scheduler  = new Scheduler();
    public final SimpleArrayMap retained   = new SimpleArrayMap();

}
