/*
 * Holds two static helpers. One opens the configured update download link with whatever app
 * handles a VIEW intent, using a fixed fallback address when nothing is configured. The other
 * toggles whether window content is laid out behind the system bars, using the platform API on API
 * 30 and above and legacy system-UI flags below that.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.util.List;

import kotlin.text.StringsKt;

public abstract class UpdateHelper {
    /**
     * Returns true as soon as one candidate link is handed to an activity and false when all fail;
     * exceptions from startActivity never escape.
     */
    public static boolean openUpdateLink(Context context) {
        context.getPackageName().getClass();
        // A null config value means no link is configured, and the fallback address becomes the
        // only candidate.
        String downloadUrl = AvatarHelpers.getHttpsConfigString("apkDownloadUrl");
        String baseUrl;
        if (downloadUrl != null) {
            // trimEnd removes every trailing slash, so a value ending in two slashes loses both.
            baseUrl = StringsKt.trimEnd(downloadUrl, '/');
        } else {
            baseUrl = null;
        }
        // Try each candidate link until one can be opened
        for (String url : (List<String>) AppContext.listOf(baseUrl == null ? "https://updates.example/download" : baseUrl)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (!(context instanceof Activity)) {
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                Log.i("GoFetch",
                        "[UPDATE] открыта ссылка обновления: "
                        + url);
                return true;
            } catch (ActivityNotFoundException e) {
                LogFormatter.logWarning("[UPDATE] нечем открыть ", url,
                        ", пробую следующую",
                        "GoFetch");
            } catch (Exception e) {
                Log.w("GoFetch",
                        "[UPDATE] ошибка при открытии "
                        + url + ": " + e.getMessage());
            }
        }
        // Reached only when every candidate threw.
        return false;
    }

    /**
     * fullscreen is passed straight through as decorFitsSystemWindows, so true keeps content
     * inside the system bars and false lays it out edge to edge; the legacy branch below follows
     * the same meaning.
     */
    public static void setLayoutFullscreen(Window window, boolean fullscreen) {
        if (Build.VERSION.SDK_INT >= 30) {
            androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, fullscreen);
            return;
        }
        // 0x700: layout stable, hide navigation and fullscreen layout flags
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // true clears the three layout flags and false sets them, leaving other bits untouched;
        // e.g. a visibility of 0x1 stays 0x1 when true and becomes 0x701 when false.
        decorView.setSystemUiVisibility(fullscreen ? systemUiVisibility & ~0x700 : systemUiVisibility | 0x700);
    }
}
