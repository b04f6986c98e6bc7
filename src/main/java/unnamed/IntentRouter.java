/*
 * Adapts an intent callback so that one class can forward to three static handlers, chosen by the
 * id fixed at construction. Ids 0 and 1 select two of them, and any other id selects the third.
 */
package unnamed;

import android.content.Intent;

import io.appmetrica.analytics.impl.X1;
import io.appmetrica.analytics.impl.Z1;

public final class IntentRouter implements X1 {

    public final int id;

    public final Z1 target;

    public IntentRouter(Z1 target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final boolean a(Intent intent) {
        switch (this.id) {
            case 0: {
                return Z1.a(this.target, intent);
            }
            case 1: {
                return Z1.b(this.target, intent);
            }
        }
        return Z1.c(this.target, intent);
    }
}
