/*
 * Latency check for the VPN connection, run on the activity's main handler. It acts only for the
 * current ping generation, reposts itself while an earlier measurement is running, and otherwise
 * starts a diagnostics run on a new thread. When the VPN is not connected or the activity is not
 * resumed, it stops the fast-ping series instead.
 */
package unnamed;

import android.util.Log;

import com.example.gofetch.MainActivity;
import com.example.gofetch.vpn.GoFetchVpnService;

public final class VpnHealthCheckTask implements Runnable {
    public final int generation;
    public final MainActivity activity;

    public VpnHealthCheckTask(int generation, MainActivity activity) {
        this.generation = generation;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A changed generation makes older queued tasks return without doing anything, so only the
        // newest chain continues.
        if (this.generation != this.activity.pingGeneration) {
            return;
        }
        if (GoFetchVpnService.state instanceof ConnectedState) {
            if (MainActivity.resumed) {
                if (this.activity.pingActive) {
                    Log.d("VpnApp", "[VPN_HEALTH_CHECK] Предыдущий замер ещё идёт, повтор через 1.5 сек.");
                    // In the busy case this same task is reposted 1500 ms later with its
                    // generation unchanged.
                    this.activity.mainHandler.postDelayed(this, 1500L);
                    return;
                }
                int remaining = GoFetchVpnService.fastPingsLeft;
                if (remaining > 0) {
                    Log.d("VpnApp", "[VPN_HEALTH_CHECK] Запуск УСКОРЕННОГО теста задержки (осталось в серии: " + remaining + ")...");
                } else {
                    Log.d("VpnApp", "[VPN_HEALTH_CHECK] Запуск планового 10-секундного теста задержки...");
                }
                // pingActive is set before the thread starts, and the DrawableCallback receives
                // the same generation and activity.
                this.activity.pingActive = true;
                DrawableCallback callback = new DrawableCallback(this.generation, this.activity, 1);
                new Thread(new DiagnosticsTask(callback, 0)).start();
                return;
            }
        }
        this.activity.stopFastPing();
    }
}
