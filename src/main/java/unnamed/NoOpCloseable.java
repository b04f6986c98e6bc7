/*
 * Implements bp0 with a close that just calls the static bp0.a.
 */
package unnamed;

import yads.bp0;

public final class NoOpCloseable implements bp0 {
    @Override
    public void close() {
        bp0.a();
    }
}
