package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Network checks of the main screen: they run on their own threads and post their results to the
 * main thread through handler.
 */
public final class MainThreadPoster {
    public static final MainThreadPoster INSTANCE = new MainThreadPoster();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {
    }

    /** Measures ping and download speed through the VPN's local SOCKS port. */
    public final void checkSpeedAndPingThroughVpn(SpeedTestCallback callback) {
        // Every call starts a new thread, so calls made while a test runs overlap rather than
        // queue.
        new Thread(new SpeedTestTask(true, callback)).start();
    }

    /** Measures ping and download speed without the VPN. */
    public final void checkSpeedAndPingDirect(SpeedTestCallback callback) {
        new Thread(new SpeedTestTask(false, callback)).start();
    }

    /**
     * One GET of url through proxy with 5 s timeouts; true when the answer is 200 or 204. Blocks,
     * so it is called off the main thread.
     */
    public static boolean ping(String url, Proxy proxy) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection(proxy);
            connection.setRequestMethod("GET");
            // Connect and read time out separately, so one call can block for about 10 s.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // getResponseCode() opens the connection and sends the request.
            int code = connection.getResponseCode();
            return code == 200 || code == 204;
        } catch (Exception e) {
            // Any failure, including a timeout or a bad URL, counts as unreachable instead of
            // throwing.
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released whether or not a code came
                // back.
                connection.disconnect();
            }
        }
    }
}
