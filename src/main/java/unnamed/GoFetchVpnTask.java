package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.MainActivity;
import com.example.gofetch.avatars.AvatarEvent;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

// Runs one of the VPN service's deferred steps, selected by action.
public final class GoFetchVpnTask implements Runnable {
    /**
     * Selects the step in run(). 0 and 9 start without the flag, 3 with it, 4, 5, 7 and 8 tear
     * down, and any unlisted value stops the service.
     */
    public final int action;
    public final GoFetchVpnService service;

    public GoFetchVpnTask(GoFetchVpnService goFetchVpnService, int i) {
        this.action = i;
        this.service = goFetchVpnService;
    }

    @Override
    public final void run() {
        // Teardown cases post their follow-up step to mainHandler instead of calling it directly.
        // The sleeps therefore hold only the thread running this task, and the restart runs on the
        // handler's thread.
        switch (this.action) {
            case 0:
                VpnState state = GoFetchVpnService.state;
                this.service.startVpn(false);
                return;
            case 1:
                VpnState state2 = GoFetchVpnService.state;
                GoFetchVpnService goFetchVpnService = this.service;
                Intent intent = new Intent("AVATAR_EVENT");
                intent.putExtra("event_name", ReflectionFactoryHolder.getKotlinClass(AvatarEvent.NoActiveSubscriptionChoice.class).getSimpleName());
                LocalBroadcastManager.getInstance(goFetchVpnService.getApplicationContext()).sendBroadcast(intent);
                // The in-app broadcast above is always sent. The system notification is added only
                // while MainActivity is not resumed, so a visible screen does not get both.
                if (!MainActivity.resumed) {
                    Object systemService = goFetchVpnService.getSystemService("notification");
                    NotificationManager notificationManager = (NotificationManager) systemService;
                    // Recreating a channel with the same id on every call is allowed. The first
                    // call fixes its settings.
                    notificationManager.createNotificationChannel(new NotificationChannel("GoFetchSubscriptionAlerts", goFetchVpnService.getString(R.string.notification_channel_subscription_alerts), 4));
                    Intent intent2 = new Intent(goFetchVpnService, MainActivity.class);
                    intent2.setFlags(603979776);
                    PendingIntent activity = PendingIntent.getActivity(goFetchVpnService, 0, intent2, 201326592);
                    String string = goFetchVpnService.getString(R.string.notification_subscription_expired_text);
                    CharSequenceUtils charSequenceUtils = new CharSequenceUtils(goFetchVpnService, "GoFetchSubscriptionAlerts");
                    charSequenceUtils.contentTitle = CharSequenceUtils.toText(goFetchVpnService.getString(R.string.notification_subscription_expired_title));
                    charSequenceUtils.contentText = CharSequenceUtils.toText(string);
                    BigTextStyle bigTextStyle = new BigTextStyle(25, false);
                    bigTextStyle.bigText = CharSequenceUtils.toText(string);
                    charSequenceUtils.setStyle(bigTextStyle);
                    charSequenceUtils.notification.icon = R.drawable.ic_vpn_notification2;
                    charSequenceUtils.color = Color.parseColor("#FFC107");
                    charSequenceUtils.contentIntent = activity;
                    // The notification id is fixed, so a repeated expiry alert replaces the
                    // earlier one rather than stacking.
                    charSequenceUtils.setFlag(16);
                    charSequenceUtils.priority = 1;
                    Notification build = charSequenceUtils.build();
                    notificationManager.notify(1003, build);
                    return;
                }
                return;
            case 2:
                VpnState state3 = GoFetchVpnService.state;
                this.service.broadcastStateChanged();
                BaseOptions.startMonitoring(this.service);
                BaseOptions.stopMonitoring(this.service);
                return;
            case 3:
                VpnState state4 = GoFetchVpnService.state;
                this.service.startVpn(true);
                return;
            case 4:
                // Full shutdown: stop the engine, then close the tunnel, then post the default
                // case (action 10), which removes the service.
                GoFetchVpnService goFetchVpnService2 = this.service;
                TunnelEngine tunnelEngine = goFetchVpnService2.engine;
                if (tunnelEngine != null) {
                    tunnelEngine.stop();
                }
                goFetchVpnService2.engine = null;
                Log.i("GoFetch", "=== АКТИВНОЕ ЯДРО ОСТАНОВЛЕНО ===");
                try {
                    ParcelFileDescriptor tunDescriptor = goFetchVpnService2.tunDescriptor;
                    if (tunDescriptor != null) {
                        tunDescriptor.close();
                    }
                } catch (Exception e) {
                    Log.e("GoFetch", "Ошибка при закрытии vpnInterface: " + e.getMessage());
                }
                goFetchVpnService2.tunDescriptor = null;
                goFetchVpnService2.mainHandler.post(new GoFetchVpnTask(goFetchVpnService2, 10));
                return;
            case 5:
                // Restart: clean up, wait 1000 ms, then start again with startVpn(false).
                GoFetchVpnService goFetchVpnService3 = this.service;
                TunnelEngine tunnelEngine2 = goFetchVpnService3.engine;
                if (tunnelEngine2 != null) {
                    tunnelEngine2.stop();
                }
                goFetchVpnService3.engine = null;
                try {
                    ParcelFileDescriptor tunDescriptor2 = goFetchVpnService3.tunDescriptor;
                    if (tunDescriptor2 != null) {
                        tunDescriptor2.close();
                    }
                    goFetchVpnService3.tunDescriptor = null;
                } catch (Exception e2) {
                    Log.e("GoFetch", "Ошибка при очистке vpnInterface при перезапуске", e2);
                }
                // The pause gives the closed tunnel time to go away before a new one is set up. An
                // interrupt cuts it short but keeps the interrupt flag.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                }
                goFetchVpnService3.mainHandler.post(new GoFetchVpnTask(goFetchVpnService3, 0));
                return;
            case 6:
                // Acts only when the current state is already an error. In any other state this
                // task does nothing.
                if (GoFetchVpnService.state instanceof ErrorVpnState) {
                    Log.e("GoFetch", "Таймаут авторизации (45 сек). Принудительный сброс ошибки.");
                    String string2 = this.service.getString(R.string.err_network_unavailable);
                    this.service.failWithError(string2, null);
                    return;
                }
                return;
            case 7:
                // Server change: the same cleanup as a restart, with a 700 ms pause, then
                // startVpn(true) through action 3.
                GoFetchVpnService goFetchVpnService4 = this.service;
                TunnelEngine tunnelEngine3 = goFetchVpnService4.engine;
                if (tunnelEngine3 != null) {
                    tunnelEngine3.stop();
                }
                goFetchVpnService4.engine = null;
                try {
                    ParcelFileDescriptor tunDescriptor3 = goFetchVpnService4.tunDescriptor;
                    if (tunDescriptor3 != null) {
                        tunDescriptor3.close();
                    }
                    goFetchVpnService4.tunDescriptor = null;
                } catch (Exception e3) {
                    Log.e("GoFetch", "Ошибка очистки интерфейса при смене сервера", e3);
                }
                try {
                    Thread.sleep(700L);
                } catch (InterruptedException unused2) {
                    Thread.currentThread().interrupt();
                }
                goFetchVpnService4.mainHandler.post(new GoFetchVpnTask(goFetchVpnService4, 3));
                return;
            case 8:
                // Quick switch: the shortest pause (550 ms), followed by action 9, which behaves
                // like action 0.
                GoFetchVpnService goFetchVpnService5 = this.service;
                TunnelEngine tunnelEngine4 = goFetchVpnService5.engine;
                if (tunnelEngine4 != null) {
                    tunnelEngine4.stop();
                }
                goFetchVpnService5.engine = null;
                try {
                    ParcelFileDescriptor tunDescriptor4 = goFetchVpnService5.tunDescriptor;
                    if (tunDescriptor4 != null) {
                        tunDescriptor4.close();
                    }
                    goFetchVpnService5.tunDescriptor = null;
                } catch (Exception e4) {
                    Log.e("GoFetch", "Ошибка очистки интерфейса при быстром переключении", e4);
                }
                try {
                    Thread.sleep(550L);
                } catch (InterruptedException unused3) {
                    Thread.currentThread().interrupt();
                }
                goFetchVpnService5.mainHandler.post(new GoFetchVpnTask(goFetchVpnService5, 9));
                return;
            case 9:
                VpnState state5 = GoFetchVpnService.state;
                this.service.startVpn(false);
                return;
            default:
                // Reached by action 10 and by any value not listed above.
                GoFetchVpnService goFetchVpnService6 = this.service;
                VpnState state6 = GoFetchVpnService.state;
                goFetchVpnService6.stopForeground(1);
                goFetchVpnService6.stopSelf();
                Log.i("GoFetch", "=== СЕРВИС УБИТ ===");
                return;
        }
    }
}
