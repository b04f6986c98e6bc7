/*
 * Click listener that passes the clicked view to one of two static helpers on a fixed target,
 * picking the helper by the action code given at construction.
 */
package unnamed;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int action;
    public final yads.d2 target;

    public DelegatingClickListener(yads.d2 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 0 picks the first helper; every other code, including negative ones, picks the
        // second.
        switch (this.action) {
            case 0:
                yads.d2.a(this.target, view);
                return;
            default:
                yads.d2.b(this.target, view);
                return;
        }
    }
}
