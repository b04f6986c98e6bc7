/*
 * Holds a list and serves it through two interfaces: one returns the result of a static helper
 * applied to the list, the other passes the list together with a listener to another helper.
 */
package unnamed;

import java.util.List;

import yads.r13;
import yads.t34;
import yads.ux1;

public final class ListWrapper implements yads.pq, r13 {
    public final List items;

    public ListWrapper(List items) {
        this.items = items;
    }

    @Override // yads.pq
    public final List a_4() {
        return yads.bl1.b(this.items);
    }

    @Override // yads.r13
    public final void invoke(Object listener) {
        // The listener argument is cast to t34, so any other type throws ClassCastException.
        ux1.a(this.items, (t34) listener);
    }
}
