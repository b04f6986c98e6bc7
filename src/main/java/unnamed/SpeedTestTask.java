/*
 * Runs one of several small background jobs, chosen by a numeric type. Each job reads its target
 * from the payload and its on/off value from the flag. Types 0 and 1 toggle a delegate, type 2
 * reschedules a delayed handler task, type 3 gathers this process's logcat lines for a log screen,
 * and type 4 measures ping and download speed, either directly or through a local SOCKS proxy.
 * Jobs 3 and 4 post their results back to the main thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.example.gofetch.settings.LogActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SpeedTestTask implements Runnable {
    /**
     * Picks the branch taken in run, and the payload must be of the type that branch casts to, or
     * run throws ClassCastException.
     */
    public final int taskType;
    public final Object payload;
    public final boolean flag;

    public SpeedTestTask(Object payload, boolean flag, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Builds a speed-test job, where the flag decides whether traffic goes through the local SOCKS
     * port and the payload receives the result.
     */
    public SpeedTestTask(boolean useVpn, SpeedTestCallback resultCallback) {
        this.taskType = 4;
        this.flag = useVpn;
        this.payload = resultCallback;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                ServiceController serviceController = (ServiceController) this.payload;
                // The flag is passed straight to the delegate's setEnabled.
                serviceController.delegate.setEnabled(this.flag);
                break;
            case 1:
                ToggleController toggleController = (ToggleController) this.payload;
                toggleController.delegate.setEnabled(this.flag);
                break;
            case 2:
                TimerHolder timerHolder = (TimerHolder) this.payload;
                boolean timerEnabled = this.flag;
                DelayedHandlerTask delayedHandlerTask = (DelayedHandlerTask) timerHolder.task;
                delayedHandlerTask.enabled = timerEnabled;
                // The task is rescheduled only while it is active. All pending callbacks are
                // cleared first, so at most one run stays queued. If the task is enabled, a new
                // run is queued 300000 ms (five minutes) later. If it is disabled, the pending run
                // is only cancelled.
                if (delayedHandlerTask.active) {
                    Handler handler = delayedHandlerTask.handler;
                    handler.removeCallbacksAndMessages(null);
                    if (delayedHandlerTask.enabled) {
                        handler.postDelayed(delayedHandlerTask.callback, 300000L);
                        break;
                    }
                }
                break;
            case 3:
                String logText;
                Activity logActivity = (LogActivity) this.payload;
                boolean filterByTag = this.flag;
                StringBuilder builder = new StringBuilder();
                // A line is kept when the pid text appears anywhere in it, which is how lines from
                // this process are picked out of the threadtime output.
                String pid = String.valueOf(android.os.Process.myPid());
                try {
                    // The -d option dumps the current buffer and exits, so readLine reaches end of
                    // stream and the loop ends.
                    Process logcat = Runtime.getRuntime().exec("logcat -d -v threadtime");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        } else if (StringsKt.contains(line, pid, false)) {
                            // With filtering on, only this process's lines that also contain
                            // either tag are kept.
                            if (filterByTag) {
                                if (StringsKt.contains(line, "GoFetch", false) || StringsKt.contains(line, "GoFetch_Debug", false)) {
                                    builder.append(line);
                                    builder.append("\n\n");
                                }
                            } else {
                                builder.append(line);
                                builder.append("\n\n");
                            }
                        }
                    }
                    bufferedReader.close();
                    logcat.destroy();
                    // An empty result is replaced by a placeholder message, so the screen never
                    // shows blank text.
                    logText = builder.length() == 0 ? "Логов пока нет." : builder.toString();
                } catch (Exception e) {
                    // Any failure while starting or reading logcat becomes a message for the
                    // screen instead of an exception.
                    logText = Intrinsics.stringPlus("Ошибка чтения логов: ", e.getMessage());
                }
                // The text is handed to the activity on its UI thread, because this job runs
                // elsewhere.
                logActivity.runOnUiThread(new DispatchRunnable2(logActivity, 13, logText));
                break;
            case 4:
                boolean useVpn = this.flag;
                SpeedTestCallback resultCallback = (SpeedTestCallback) this.payload;
                HttpURLConnection httpURLConnection = null;
                try {
                    try {
                        Proxy proxy;
                        if (useVpn) {
                            int socksPort = AvatarHelpers.socksPort;
                            // A port of -1 means none is assigned, so the error is reported on the
                            // main thread and no request is made.
                            if (socksPort == -1) {
                                Log.w("GoFetch", "measureSpeedAndPing: SOCKS-порт не назначен, VPN не активен.");
                                MainThreadPoster.handler.post(new ErrorNotifier(resultCallback, 1));
                                return;
                            }
                            proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", socksPort));
                        } else {
                            proxy = Proxy.NO_PROXY;
                        }
                        // Holds the ping so that both the success post and the non-200 post below
                        // can report it.
                        MeasuredPing measuredPing = new MeasuredPing(0);
                        try {
                            URL pingUrl = new URL("https://cp.cloudflare.com/generate_204");
                            long ping = Long.MAX_VALUE;
                            // Only the time of the second request is kept as the ping.
                            for (int attempt = 0; attempt < 2; attempt++) {
                                HttpURLConnection pingConnection = (HttpURLConnection) pingUrl.openConnection(proxy);
                                pingConnection.setRequestMethod("GET");
                                pingConnection.setConnectTimeout(5000);
                                pingConnection.setReadTimeout(5000);
                                // The timer covers only the time until the response code arrives,
                                // not reading the body.
                                long start = System.currentTimeMillis();
                                int responseCode = pingConnection.getResponseCode();
                                long requestMillis = System.currentTimeMillis() - start;
                                // Only 200 and 204 count as success, and any other code aborts the
                                // measurement through the catch below, which reports error code 2.
                                if (responseCode != 200 && responseCode != 204) {
                                    throw new Exception("Код ошибки от сервера: " + responseCode);
                                }
                                if (attempt == 1) {
                                    ping = requestMillis;
                                }
                                // The body is closed after each attempt, which releases the
                                // connection before the next request.
                                InputStream inputStream = pingConnection.getInputStream();
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            }
                            measuredPing.ping = ping;
                            Log.i("GoFetch", "Пинг (" + (useVpn ? "через VPN" : "напрямую") + "): " + ping + " мс");
                        } catch (Exception e) {
                            Log.e("GoFetch", "Ошибка замера пинга: " + e.getMessage());
                            MainThreadPoster.handler.post(new ErrorNotifier(resultCallback, 2));
                            return;
                        }
                        // Requests a fixed download of 10485760 bytes, which is 10 MiB, through
                        // the same proxy used for the ping.
                        httpURLConnection = (HttpURLConnection) new URL("https://speed.cloudflare.com/__down?bytes=10485760").openConnection(proxy);
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setConnectTimeout(5000);
                        httpURLConnection.setReadTimeout(10000);
                        if (httpURLConnection.getResponseCode() == 200) {
                            InputStream downloadStream = httpURLConnection.getInputStream();
                            byte[] buffer = new byte[8192];
                            long downloadStart = System.currentTimeMillis();
                            long bytesRead = 0;
                            // Download for at most about 10 seconds.
                            while (true) {
                                int read = downloadStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                bytesRead += read;
                                // The time limit is checked only after each read, so the loop can
                                // run past 10 s by up to one read, which may block for the 10 s
                                // read timeout.
                                if (System.currentTimeMillis() - downloadStart > 10000) {
                                    break;
                                }
                            }
                            long elapsed = System.currentTimeMillis() - downloadStart;
                            // Setting a floor of 1 ms keeps the division below from dividing by
                            // zero.
                            if (elapsed < 1) {
                                elapsed = 1;
                            }
                            double seconds = elapsed / 1000.0d;
                            double bits = bytesRead * 8;
                            // Rounds to two decimals. For example, 10485760 bytes in 5000 ms gives
                            // 83886080 bits / 5 s = 16.777216 Mbit/s, then 1677.7216 rounds to
                            // 1678, and 1678 / 100 = 16.78.
                            double speedMbps = Math.round(bits / seconds / 1000000.0d * 100.0d) / 100.0d;
                            Log.i("GoFetch", "Замер завершен (" + (useVpn ? "через VPN" : "напрямую") + "): Пинг " + measuredPing.ping + " мс | Скорость " + speedMbps + " Мбит/с");
                            MainThreadPoster.handler.post(new SuccessNotifier(resultCallback, measuredPing, speedMbps));
                        } else {
                            // A non-200 download response still posts the ping that was already
                            // measured.
                            MainThreadPoster.handler.post(new DispatchRunnable2(resultCallback, 23, measuredPing));
                        }
                    } catch (Exception e) {
                        // Failures in the download phase are reported with code 0, which sets them
                        // apart from the missing-port (1) and ping (2) errors.
                        Log.e("GoFetch", "Ошибка во время SpeedTest: " + e.getMessage());
                        MainThreadPoster.handler.post(new ErrorNotifier(resultCallback, 0));
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        return;
                    }
                } catch (Throwable th) {
                    // On any other throwable, the connection is closed before it is rethrown.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw th;
                }
                // On this path the download connection was opened, so it is not null here.
                httpURLConnection.disconnect();
                return;
            case 5:
                ((yads.cm) this.payload).a(this.flag);
                break;
            // Any type other than 0 to 5 is handled here.
            default:
                io.appmetrica.analytics.impl.jc.a((io.appmetrica.analytics.impl.jc) this.payload, this.flag);
                break;
        }
    }
}
