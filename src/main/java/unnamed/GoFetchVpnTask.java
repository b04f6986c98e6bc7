/*
 * Runs deferred steps of the VPN service as Runnables posted to its main handler, with the int
 * action choosing the step. The stop, restart, server-switch and quick-switch steps share one
 * teardown: stop and drop the tunnel engine, then close and clear the tun descriptor. After the
 * teardown each chains into a follow-up by posting a new instance. Stop posts the default
 * shutdown, restart posts a plain start after 1000 ms, server switch posts a start with true after
 * 700 ms, and quick switch posts action 9 after 550 ms. Other actions broadcast state, raise a
 * subscription alert, or report a network error while the state is an error state.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.example.gofetch.MainActivity;
import com.example.gofetch.avatars.AvatarEvent;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

// Runs one of the VPN service's deferred steps, selected by action.
public final class GoFetchVpnTask implements Runnable {
    /**
     * Actions 0 and 9 both call startVpn(false) and 3 calls startVpn(true); 10 and any value
     * without a case fall to the default shutdown.
     */
    public final int action;
    /**
     * The teardown branches read and clear this service's engine and tunDescriptor, and post their
     * follow-ups to its mainHandler.
     */
    public final GoFetchVpnService service;

    public GoFetchVpnTask(GoFetchVpnService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.service.startVpn(false);
                return;
            case 1:
                // The UI always gets a local broadcast carrying the simple class name of the
                // NoActiveSubscriptionChoice event; a system notification is added only when
                // MainActivity is not resumed.
                Intent intent = new Intent("AVATAR_EVENT");
                intent.putExtra("event_name", ReflectionFactoryHolder.getKotlinClass(AvatarEvent.NoActiveSubscriptionChoice.class).getSimpleName());
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
                if (!MainActivity.resumed) {
                    NotificationManager notificationManager = (NotificationManager) service.getSystemService("notification");
                    // The channel id given here must match the id passed to NotificationBuilder
                    // below, or the notification would target a different channel.
                    notificationManager.createNotificationChannel(new NotificationChannel("GoFetchSubscriptionAlerts", service.getString(R.string.notification_channel_subscription_alerts), NotificationManager.IMPORTANCE_HIGH));
                    // Tapping the notification fires this PendingIntent, which opens MainActivity.
                    Intent openIntent = new Intent(service, MainActivity.class);
                    openIntent.setFlags(603979776);
                    PendingIntent contentIntent = PendingIntent.getActivity(service, 0, openIntent, 201326592);
                    String text = service.getString(R.string.notification_subscription_expired_text);
                    NotificationBuilder builder = new NotificationBuilder(service, "GoFetchSubscriptionAlerts");
                    builder.contentTitle = NotificationBuilder.toText(service.getString(R.string.notification_subscription_expired_title));
                    builder.contentText = NotificationBuilder.toText(text);
                    // The same text also goes into the expanded big-text style, so the full
                    // message shows when the notification is expanded.
                    BigTextStyle style = new BigTextStyle(25, false);
                    style.bigText = NotificationBuilder.toText(text);
                    builder.setStyle(style);
                    builder.notification.icon = R.drawable.ic_vpn_notification2;
                    builder.color = Color.parseColor("#FFC107");
                    builder.contentIntent = contentIntent;
                    // FLAG_AUTO_CANCEL makes the notification dismiss itself once the user taps
                    // it.
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL);
                    builder.priority = NotificationCompat.PRIORITY_HIGH;
                    Notification notification = builder.build();
                    // The fixed id 1003 makes a repeated alert replace the one already shown
                    // rather than stack a second.
                    notificationManager.notify(1003, notification);
                    return;
                }
                return;
            case 2:
                this.service.broadcastStateChanged();
                BaseOptions.startMonitoring(this.service);
                BaseOptions.stopMonitoring(this.service);
                return;
            case 3:
                this.service.startVpn(true);
                return;
            case 4:
                // Full stop. If the engine is null, that step is skipped, and the field is cleared
                // either way.
                TunnelEngine engine = service.engine;
                if (engine != null) {
                    engine.stop();
                }
                service.engine = null;
                Log.i("GoFetch", "=== АКТИВНОЕ ЯДРО ОСТАНОВЛЕНО ===");
                try {
                    ParcelFileDescriptor tunDescriptor = service.tunDescriptor;
                    if (tunDescriptor != null) {
                        tunDescriptor.close();
                    }
                } catch (Exception e) {
                    Log.e("GoFetch", "Ошибка при закрытии vpnInterface: " + e.getMessage());
                }
                // The descriptor is cleared outside the try, so even a close that threw leaves no
                // reference to it.
                service.tunDescriptor = null;
                // Posting action 10 reaches the default branch as a separate main-handler message,
                // after this task has returned.
                service.mainHandler.post(new GoFetchVpnTask(service, 10));
                return;
            case 5:
                // Restart uses the same teardown as stop. Here the descriptor is cleared inside
                // the try, so a close that throws leaves the field set.
                TunnelEngine restartEngine = service.engine;
                if (restartEngine != null) {
                    restartEngine.stop();
                }
                service.engine = null;
                try {
                    ParcelFileDescriptor restartTun = service.tunDescriptor;
                    if (restartTun != null) {
                        restartTun.close();
                    }
                    service.tunDescriptor = null;
                } catch (Exception e) {
                    Log.e("GoFetch", "Ошибка при очистке vpnInterface при перезапуске", e);
                }
                try {
                    // The sleep blocks whatever thread runs this task. If the thread is
                    // interrupted, the wait ends early and the interrupt flag is restored before
                    // the start is posted.
                    Thread.sleep(1000L);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                service.mainHandler.post(new GoFetchVpnTask(service, 0));
                return;
            case 6:
                // Acts only if the state is still an ErrorVpnState when this task runs; otherwise
                // it does nothing.
                if (GoFetchVpnService.state instanceof ErrorVpnState) {
                    Log.e("GoFetch", "Таймаут авторизации (45 сек). Принудительный сброс ошибки.");
                    String message = this.service.getString(R.string.err_network_unavailable);
                    this.service.failWithError(message, null);
                    return;
                }
                return;
            case 7:
                // Server switch uses the same teardown, then pauses 700 ms and posts action 3,
                // which starts with true.
                TunnelEngine switchEngine = service.engine;
                if (switchEngine != null) {
                    switchEngine.stop();
                }
                service.engine = null;
                try {
                    ParcelFileDescriptor switchTun = service.tunDescriptor;
                    if (switchTun != null) {
                        switchTun.close();
                    }
                    service.tunDescriptor = null;
                } catch (Exception e) {
                    Log.e("GoFetch", "Ошибка очистки интерфейса при смене сервера", e);
                }
                try {
                    Thread.sleep(700L);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                service.mainHandler.post(new GoFetchVpnTask(service, 3));
                return;
            case 8:
                // Quick switch has the shortest pause, 550 ms, then posts action 9, which calls
                // startVpn(false) as action 0 does.
                TunnelEngine quickSwitchEngine = service.engine;
                if (quickSwitchEngine != null) {
                    quickSwitchEngine.stop();
                }
                service.engine = null;
                try {
                    ParcelFileDescriptor quickSwitchTun = service.tunDescriptor;
                    if (quickSwitchTun != null) {
                        quickSwitchTun.close();
                    }
                    service.tunDescriptor = null;
                } catch (Exception e) {
                    Log.e("GoFetch", "Ошибка очистки интерфейса при быстром переключении", e);
                }
                try {
                    Thread.sleep(550L);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                service.mainHandler.post(new GoFetchVpnTask(service, 9));
                return;
            case 9:
                this.service.startVpn(false);
                return;
            default:
                // STOP_FOREGROUND_REMOVE also removes the foreground notification, then stopSelf
                // ends the service.
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
                service.stopSelf();
                Log.i("GoFetch", "=== СЕРВИС УБИТ ===");
                return;
        }
    }
}
