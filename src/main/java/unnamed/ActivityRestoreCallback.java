/*
 * Runs one of two restore steps when the activity's context becomes available, chosen by kind.
 * Kind 0 takes the view delegate through prepare, consumes the saved state stored under the
 * appcompat key, then calls finish. Any other kind attaches the fragment controller's manager to
 * its host and hands any restored fragment state to that manager.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.ComponentActivity;

public final class ActivityRestoreCallback implements ActivityAttacher {

    public final int kind;
    public final BaseActivity owner;

    public ActivityRestoreCallback(BaseActivity activity, int kind) {
        this.kind = kind;
        owner = activity;
    }

    @Override
    public final void attach(ComponentActivity context) {
        switch (kind) {
            case 0: {
                final BaseActivity owner = this.owner;
                final ViewDelegate delegate = owner.getViewDelegate();
                delegate.prepare();
                // Consuming an entry removes it from the registry, so a later call for the same
                // key gets null.
                owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.finish();
                return;
            }

            default: {
                final BaseActivity owner = this.owner;

                FragmentHost host = owner.host;
                FragmentManagerHost controller = (FragmentManagerHost) host.controller;
                controller.manager.attachHost(controller, controller, null);

                Bundle savedState = owner.getSavedStateRegistry().consumeRestoredStateForKey("android:support:fragments");
                // When no fragment state was saved under the key, the restore step is skipped.
                if (savedState != null) {
                    Parcelable parcelable = savedState.getParcelable("android:support:fragments");

                    // The controller is read from the host again instead of reusing the earlier
                    // local.
                    controller = (FragmentManagerHost) host.controller;
                    controller.manager.restoreState(parcelable);
                }
            }
        }
    }
}
