package unnamed;

import android.util.Log;

import ralvevia.Ralvevia;

/**
 * Runs Xray through the native Ralvevia bridge. A bridge that cannot load (no native library)
 * is reported as the start error instead of crashing the service.
 */
public final class XrayEngine implements TunnelEngine {
    @Override
    public String start(int tunFd, String config) {
        try {
            Log.i("XrayEngine", "Запуск Xray с FD " + tunFd + "...");
            String error = Ralvevia.startXray(config, tunFd);
            return error != null ? error : "";
        } catch (Throwable e) {
            Log.e("XrayEngine", "Ошибка при запуске Xray ядра", e);
            // A bridge that failed to load wraps the real reason (e.g. the missing native library).
            Throwable reason = e.getCause() != null ? e.getCause() : e;
            String message = reason.getMessage();
            return message != null ? message : reason.getClass().getName();
        }
    }

    @Override
    public void stop() {
        try {
            String error = Ralvevia.stopXray();
            if (error != null && error.length() > 0) {
                Log.w("XrayEngine", "Остановка Xray: " + error);
            }
        } catch (Throwable e) {
            Log.e("XrayEngine", "Ошибка при остановке Xray ядра", e);
        }
    }
}
