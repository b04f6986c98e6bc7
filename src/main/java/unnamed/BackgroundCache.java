package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Rendered background patterns: kept in memory by name and saved as cacheDir/bg_patterns/<name>.png,
 * with results handed back on the main thread.
 */
public final class BackgroundCache {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final LruCache cache = new LruCache(4);

    private BackgroundCache() {
    }

    /** Written to a temporary file first, so a reader never sees a half-written PNG. */
    public static void saveToFile(Context context, String patternName, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "bg_patterns");
        dir.mkdirs();
        File target = new File(dir, patternName.concat(".png"));
        File temp = new File(dir, patternName.concat(".png.tmp"));
        try (FileOutputStream out = new FileOutputStream(temp)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            temp.delete();
            return;
        }
        if (!temp.renameTo(target)) {
            temp.delete();
        }
    }
}
