/*
 * Handles load callbacks while holding their target through a WeakReference, so the callback does
 * not keep an EditText or LoadTarget alive. The constructor used fixes the mode, and the mode
 * decides what each event does. onFailed reaches a live LoadTarget only in mode 1 and does nothing
 * in mode 0.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Load callback holding its target weakly: mode 0 an {@link EditText}, mode 1 a {@link LoadTarget}.
 */
public final class WeakCallback extends LoadCallback {
    public final WeakReference reference;
    public final int mode;

    public WeakCallback(EditText editText) {
        super();
        this.mode = 0;
        this.reference = new WeakReference(editText);
    }

    public WeakCallback(LoadTarget target) {
        super();
        this.mode = 1;
        this.reference = new WeakReference(target);
    }

    @Override
    public void onFailed() {
        switch (this.mode) {
            case 1:
                LoadTarget target = (LoadTarget) this.reference.get();
                if (target != null) {
                    target.onLoadFinished();
                    return;
                }
                break;
            default:
        }
    }

    @Override
    public final void onInitialized() {
        int mode = this.mode;
        Reference reference = this.reference;
        switch (mode) {
            case 0:
                // Mode 0 passes the referenced EditText, which may be null after collection,
                // straight to EditTextUpdater with 1.
                EditTextUpdater.update((EditText) reference.get(), 1);
                break;
            default:
                LoadTarget target = (LoadTarget) reference.get();
                // The target may already have been collected, and in that case the event is
                // dropped.
                if (target != null) {
                    target.onLoadFinished();
                }
        }

    }
}
