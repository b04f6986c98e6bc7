package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/** Avatar preview bitmaps decoded off the UI thread, keyed by file path, and the main-thread handler. */
public final class MainThreadHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts entries, not bytes: at most 64 bitmaps, with the least recently used evicted first.
     */
    public static final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(64);

    private MainThreadHolder() {
    }
}
