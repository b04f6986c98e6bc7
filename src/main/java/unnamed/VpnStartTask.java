/*
 * Finishes a VPN start on the service: it launches the tunnel engine, and on success records the
 * SOCKS port, marks the service connected, broadcasts the event and starts status polling once. An
 * engine error, or a missing engine, ends the start through failWithError.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.avatars.AvatarEvent;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

public final class VpnStartTask implements Runnable {
    public final GoFetchVpnService service;
    public final String config;
    public final int engineFlag;
    public final int socksPort;

    public VpnStartTask(GoFetchVpnService service, String config, int engineFlag, int socksPort) {
        this.service = service;
        this.config = config;
        this.engineFlag = engineFlag;
        this.socksPort = socksPort;
    }

    @Override
    public final void run() {
        // Only continues while the service is still in the starting state.
        if (!(GoFetchVpnService.state instanceof ConnectingState)) {
            return;
        }
        TunnelEngine engine = service.engine;
        // An empty string means the engine started. Without an engine, the init-failed message
        // becomes the error instead.
        String error = engine != null ? engine.start(engineFlag, config) : service.getString(R.string.err_engine_init_failed);
        error.getClass();
        if (error.length() > 0) {
            Log.e("VpnClient", "Ошибка запуска ядра: ".concat(error));
            String message = service.getString(R.string.err_engine_generic, new Object[]{error});
            message.getClass();
            service.failWithError(message, null);
            return;
        }
        // The same port is stored in both AvatarHelpers fields.
        AvatarHelpers.socksPort = socksPort;
        AvatarHelpers.pendingSocksPort = socksPort;
        Log.i("VpnClient", "Активный SOCKS5-порт: " + socksPort);
        // State is switched before the broadcasts below, so listeners and the notification see the
        // connected state.
        GoFetchVpnService.state = ConnectedState.INSTANCE;
        Log.i("VpnClient", "Vpn успешно запущен!");
        Intent intent = new Intent("AVATAR_EVENT");
        // The event name is the simple class name of AvatarEvent.ConnectionEstablished.
        intent.putExtra("event_name", ReflectionFactoryHolder.getKotlinClass(AvatarEvent.ConnectionEstablished.class).getSimpleName());
        LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
        // needPinging guards against scheduling a second polling chain when start runs again.
        if (!service.needPinging) {
            service.needPinging = true;
            Log.i("VpnClient", "Запуск поллинга: запрашиваем актуальные подписки...");
            service.refreshStatus(true);
            service.mainHandler.postDelayed(service.statusPingTask, GoFetchVpnService.FIRST_HEARTBEAT_DELAY_MS);
        }
        service.broadcastStateChanged();
        service.showStateNotification(GoFetchVpnService.state);
    }
}
