/*
 * Runs a connectivity diagnosis and reports the outcome through a DrawableCallback. Mode 0 does
 * the network work and posts each outcome through MainThreadPoster.handler. That outcome is either
 * a PingResultTask with the elapsed time and which probe answered, or a DiagnosticsTask in another
 * mode that invokes the callback with a negative code. Modes other than 0 only invoke the
 * callback.
 */
package unnamed;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public final class DiagnosticsTask implements Runnable {
    public final DrawableCallback callback;
    public final int mode;

    public DiagnosticsTask(DrawableCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                int socksPort = AvatarHelpers.socksPort;
                // -1 means no local SOCKS port is assigned, so no probe is attempted and mode 1
                // reports -2.
                if (socksPort == -1) {
                    Log.w("GoFetch", "checkPingOnly: SOCKS-порт не назначен, VPN не активен.");
                    MainThreadPoster.handler.post(new DiagnosticsTask(callback, 1));
                    return;
                }
                Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", socksPort));
                String primaryUrl = "https://cp.cloudflare.com/generate_204";
                long startTime = System.currentTimeMillis();
                boolean vpnReachable = MainThreadPoster.ping(primaryUrl, proxy);
                // Elapsed time covers the whole ping call; a start at 1000 and a finish at 1180
                // give 180 ms.
                long elapsed = System.currentTimeMillis() - startTime;
                if (vpnReachable) {
                    MainThreadPoster.handler.post(new PingResultTask(callback, elapsed, 0));
                    return;
                }
                Log.w("GoFetch", "Пинг через VPN провалился. Проверяем интернет напрямую...");
                // When the proxied probe fails, a direct request with no proxy tells a broken
                // tunnel apart from no network at all.
                boolean internetAvailable = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(primaryUrl).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    int responseCode = connection.getResponseCode();
                    // Either 204 or 200 counts as working internet. Any other code, a 3 s timeout
                    // or any exception leaves the flag false.
                    if (responseCode == 204 || responseCode == 200) {
                        internetAvailable = true;
                    }
                } catch (Exception ignored) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (!internetAvailable) {
                    Log.e("GoFetch", "Диагностика: На телефоне полностью отсутствует интернет-соединение.");
                    MainThreadPoster.handler.post(new DiagnosticsTask(callback, 2));
                    return;
                }
                Log.i("GoFetch", "Интернет на телефоне работает. Пробуем резервный пинг через VPN на Google...");
                String fallbackUrl = "https://clients3.google.com/generate_204";
                long fallbackStart = System.currentTimeMillis();
                // Reuses the same proxy against a second endpoint; success is posted with index 1
                // instead of 0.
                boolean fallbackReachable = MainThreadPoster.ping(fallbackUrl, proxy);
                long fallbackElapsed = System.currentTimeMillis() - fallbackStart;
                if (fallbackReachable) {
                    Log.i("GoFetch", "Диагностика: Резервный пинг через VPN успешен.");
                    MainThreadPoster.handler.post(new PingResultTask(callback, fallbackElapsed, 1));
                    return;
                }
                Log.e("GoFetch", "Диагностика: Интернет на телефоне есть, но VPN-туннель заблокирован.");
                // Mode 3 has no case of its own, so it reaches default and reports -2, the same
                // code as a missing port.
                MainThreadPoster.handler.post(new DiagnosticsTask(callback, 3));
                return;
            case 1:
                callback.invoke(-2L);
                return;
            case 2:
                callback.invoke(-3L);
                return;
            default:
                callback.invoke(-2L);
                return;
        }
    }
}
