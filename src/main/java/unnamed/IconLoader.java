package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App icons for the routing picker: loaded off the UI thread by executor, kept in cache by package
 * name, and handed back on the main thread through handler.
 */
public final class IconLoader {
    /**
     * Holds at most 200 icons; the least recently used ones are evicted first.
     */
    public static final LruCache<String, Drawable> cache = new LruCache<String, Drawable>(200);
    /**
     * Two loads run at once; the rest wait in the queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Results are posted here because views may only be touched on the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private IconLoader() {
    }
}
