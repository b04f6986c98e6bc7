package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.journeyapps.barcodescanner.CaptureActivity;

/** The scanner screen: its activity, whether a preview image is saved with a result, and its handler. */
public final class ActivityHolder {
    public final CaptureActivity activity;
    public final boolean active;
    /**
     * Bound to the main looper, so work posted from any thread runs on the UI thread, where the
     * activity may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ActivityHolder(CaptureActivity activity, boolean active) {
        this.activity = activity;
        this.active = active;
    }

    public void finish() {
        activity.finish();
    }
}
