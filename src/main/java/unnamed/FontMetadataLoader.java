package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads the emoji font from a font provider in the background and reports the metadata to
 * callback (LoadAppsTask case 13 does the load). callback and executor are guarded by lock.
 */
public final class FontMetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public final VpnDataManager fontProvider;
    public BaseRange callback;
    public ThreadPoolExecutor executor;

    public FontMetadataLoader(Context context, FontRequest request, VpnDataManager fontProvider) {
        // Keeps the application context, so a background load never holds an activity alive.
        this.context = context.getApplicationContext();
        this.request = request;
        this.fontProvider = fontProvider;
    }

    public void load(BaseRange loaderCallback) {
        synchronized (lock) {
            // Each load replaces the stored callback; only the latest one is kept.
            callback = loaderCallback;
            if (executor == null) {
                // At most one thread, which exits after 15 seconds idle. The queue is unbounded,
                // so loads run one after another.
                executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
            }
            executor.execute(new LoadAppsTask(13, this));
        }
    }

    /** The first font the provider returns; a failed or empty answer throws. */
    public FontResult fetchFont() {
        FontsContractCompat.FontFamilyResult result;
        try {
            // Blocking provider query; it runs on the executor, not on the caller's thread.
            result = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the first font is used; any further fonts the provider lists are ignored.
        FontsContractCompat.FontInfo font = fonts[0];
        return new FontResult(font.getUri(), font.getTtcIndex(), font.getWeight(), font.isItalic(), font.getResultCode());
    }

    /** Drops the callback and stops the executor once a load has been reported. */
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
            if (executor != null) {
                // shutdown lets a queued or running load finish. Nulling the field makes the next
                // load create a new executor.
                executor.shutdown();
            }
            executor = null;
        }
    }
}
