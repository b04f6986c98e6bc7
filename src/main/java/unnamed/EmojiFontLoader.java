package unnamed;

import android.content.Context;

/** Loads the emoji font metadata for context in the background. */
public final class EmojiFontLoader {
    public final Context context;

    public EmojiFontLoader(Context context) {
        // The application context is kept rather than the context passed in, so the loader does
        // not hold on to an activity.
        this.context = context.getApplicationContext();
    }
}
