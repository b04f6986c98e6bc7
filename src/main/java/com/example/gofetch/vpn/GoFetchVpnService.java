/*
 * Runs the device VPN as a foreground service and drives a process-wide static state through
 * Disconnected, ErrorVpnState (config fetch), Pending, Connecting, Connected, ErrorState and
 * Expired. onStartCommand turns intent actions into calls to startVpn, refreshStatus, notifyState
 * or background GoFetchVpnTask threads. startVpn either launches at once from a cached server
 * config or walks a queue of config sources through fetchConfigAttempt and tryCandidate; their
 * async callbacks re-enter with later indices. setupTunnel builds the TUN interface, retries
 * establish, picks a local SOCKS port and schedules the engine start, while setState is the common
 * path that stops pinging and starts a stop thread. refreshStatus gathers pending quest
 * completions and a subscription-reset check before starting the heartbeat thread, and
 * sendHeartbeat posts through the local SOCKS proxy and applies the gateway's reply.
 */
package com.example.gofetch.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.App;
import com.example.gofetch.MainActivity;
import com.example.gofetch.avatars.AvatarEvent;
import com.gofetchsecure.app.R;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import miragebridge.Miragebridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PendingState;
import unnamed.VpnState;
import unnamed.LogLineIterator;
import unnamed.AppContext;
import unnamed.AmountFormatter;
import unnamed.QuestManager;
import unnamed.ApiTask;
import unnamed.LogFormatter;
import unnamed.BaseRange;
import unnamed.StringUtils;
import unnamed.NotificationBuilder;
import unnamed.SubscriptionMode;
import unnamed.DispatchTask;
import unnamed.ApiGateway;
import unnamed.ServiceCompat;
import unnamed.GoFetchVpnTask;
import unnamed.ApiServerRegistry;
import unnamed.ForegroundApi34;
import unnamed.DnsCallback;
import unnamed.VpnRetryCallback;
import unnamed.TunnelEngine;
import unnamed.LookupMethod;
import unnamed.HostVerifier;
import unnamed.EngineType;
import unnamed.LookupAttempt;
import unnamed.StatusRunnable;
import unnamed.LoadAppsTask;
import unnamed.DispatchRunnable2;
import unnamed.TaskRunner;
import unnamed.XrayEngine;
import unnamed.StringMatcher;
import unnamed.ConfigResponseHandler;
import unnamed.DnsResolver;
import unnamed.VpnDataManager;
import unnamed.RetryTunnelRunnable;
import unnamed.ErrorReporter;
import unnamed.AvatarHelpers;
import unnamed.VpnStartTask;
import unnamed.SubscriptionEntry;
import unnamed.NotificationContent;
import unnamed.BaseOptions;
import unnamed.ErrorVpnState;
import unnamed.RoutingModeParser;
import unnamed.ReflectionFactoryHolder;
import unnamed.SelectionMode;
import unnamed.ConnectedState;
import unnamed.ConnectingState;
import unnamed.DisconnectedState;
import unnamed.ErrorState;
import unnamed.SupportReplies;
import unnamed.ConnectionStatus;
import unnamed.ExpiredState;
import unnamed.EngineTypeSwitch;

/**
 * Static fields are shared by the whole process, so other classes and background threads can read
 * them without a service reference. Instance fields belong to the running service and are touched
 * both from the main looper and from the worker threads it starts.
 */
public final class GoFetchVpnService extends VpnService {
    public static final unnamed.VpnServiceCompanion Companion = new unnamed.VpnServiceCompanion();
    public static final long FIRST_HEARTBEAT_DELAY_MS = 5000L;

    /**
     * Every write to this field in this class is followed by broadcastStateChanged, because the
     * broadcast carries no payload and receivers read this field instead. The async fetch and
     * tunnel chains compare it on each step and abandon their work once it has moved on.
     */
    public static volatile VpnState state = DisconnectedState.INSTANCE;
    public static final Object configRequestLock = new Object();

    /**
     * Together with the next four fields, this forms the ping bookkeeping, and startVpn and
     * setState reset all five to the same values. Those values are -1, true, CHECKING, 0 and
     * false, and -1 here means no round-trip time has been measured yet.
     */
    public static volatile long pingMs = -1L;
    public static volatile boolean firstAttempt = true;
    public static volatile ConnectionStatus connectionStatus = ConnectionStatus.CHECKING;
    public static volatile int fastPingsLeft;
    public static volatile boolean skipNextPing;
    public static volatile long lastConfigRequestMs;
    /** Minimum spacing of /api/v2/config requests (ApiTask). */
    public static final long CONFIG_MIN_INTERVAL_MS = 2000L;

    /**
     * A single id is used for every foreground notification, so showStateNotification replaces the
     * connecting notification built in startVpn instead of adding a second one.
     */
    public final int notificationId = 1;
    public final String notificationChannelId = "GoFetchVpnChannel";

    /**
     * Holds the interface returned by establish() in setupTunnel. It stays null when the system
     * refused to create the interface.
     */
    public ParcelFileDescriptor tunDescriptor;

    /**
     * CHANGE_SERVER sets this flag, and it is cleared when fetchConfigAttempt abandons its chain
     * or when failWithError runs. While it is set, a failure also removes
     * SERVERS_REFRESH_LAST_CLICK_MS from the settings.
     */
    public volatile boolean isManualSwitch;

    /**
     * setupTunnel replaces this engine on each tunnel setup, choosing the implementation from the
     * server's engine type.
     */
    public TunnelEngine engine;

    /**
     * Holds the delayed task posted 45 seconds after startVpn begins. startVpn removes the old one
     * before posting a new one, the cached-start path removes it before setupTunnel, and setState
     * always removes it.
     */
    public GoFetchVpnTask pendingRetryTask;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The list of config sources for one connection round, read with a 1-based index by
     * fetchConfigAttempt. It is volatile because worker-thread callbacks read it.
     */
    public volatile List candidateQueue = EmptyList.INSTANCE;
    /**
     * Stores the gateway IPs already asked during the current round, so two registry entries with
     * the same IP cause only one request. It is synchronized because callbacks on different
     * threads add to it, and it is cleared whenever attempt 1 rebuilds the queue.
     */
    public final Set<String> triedIps = Collections.synchronizedSet(new LinkedHashSet<String>());

    /**
     * This is a SystemClock.elapsedRealtime value, so wall-clock changes cannot shorten the
     * spacing between heartbeats. sendHeartbeat reads and writes it only while holding
     * heartbeatLock.
     */
    public volatile long lastHeartbeatRequestTime;
    public final long HEARTBEAT_INTERVAL_MS = 120000L;
    public final Object heartbeatLock = new Object();
    /**
     * The minimum gap sendHeartbeat enforces between two heartbeat requests, at 6 seconds.
     */
    public final long THROTTLE_INTERVAL_MS = 6000L;

    public boolean needPinging;

    /**
     * stopPinging removes this runnable from mainHandler, so it must be scheduled on that same
     * handler for the removal to take effect.
     */
    public final TaskRunner statusPingTask = new TaskRunner(7, this);

    /**
     * The unit is chosen by taking the logarithm to base 1024 and truncating it. For 1536 bytes
     * the ratio is about 1.06, giving index 1 and "1.50 КБ", while 1023 bytes gives index 0 and
     * "1023.00 Б". Locale.US keeps a dot as the decimal separator, and zero or negative input
     * returns the fixed zero string before any logarithm is taken.
     */
    public static String formatBytes(long bytes) {
        if (bytes <= 0L) {
            return "0 Б";
        }
        String[] units = {"Б", "КБ", "МБ", "ГБ", "ТБ"};
        double value = bytes;
        int unitIndex = (int) (Math.log10(value) / Math.log10(1024.0));
        return String.format(Locale.US, "%.2f %s", value / Math.pow(1024.0, unitIndex), units[unitIndex]);
    }

    @Override
    public final void onDestroy() {
        // Only active or in-progress states are moved to Disconnected here. A service already in
        // Disconnected, ErrorState or Expired is left as it is, so the error or expiry stays
        // visible after the service dies.
        if ((state instanceof ConnectedState) || (state instanceof ConnectingState) || (state instanceof ErrorVpnState) || (state instanceof PendingState)) {
            broadcastStateChanged();
            notifyState(this, DisconnectedState.INSTANCE);
        }
        super.onDestroy();
    }

    @Override
    public final void onRevoke() {
        // The system revokes the VPN when another app's VPN takes the tunnel. The state is still
        // routed through notifyState so the same teardown and Disconnected avatar event happen as
        // for a user STOP.
        android.util.Log.w("GoFetch", "Внимание: VPN-сервис отозван системой! Другое приложение забрало туннель.");
        notifyState(this, DisconnectedState.INSTANCE);
        super.onRevoke();
    }

    /**
     * The switch runs on the action string's hashCode and then confirms with equals(), so a hash
     * collision cannot trigger the wrong branch. Every path returns START_STICKY, including
     * unknown or null actions.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY service can be restarted by the system with a null intent. In that case
        // there is no action, nothing is done, and the method just falls through to the final
        // return.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action.hashCode()) {
                case -1337059708:
                    if (action.equals("RESTART_VPN")) {
                        // A soft restart is only done from ConnectedState. In any other state the
                        // action is accepted but does nothing.
                        if (state instanceof ConnectedState) {
                            android.util.Log.i("GoFetch", "Мягкий перезапуск VPN...");
                            stopPinging();
                            // Pending is published before the worker thread starts, so the UI
                            // leaves Connected at once and any step still checking for
                            // ConnectedState sees the change.
                            state = PendingState.INSTANCE;
                            broadcastStateChanged();
                            (new Thread(new GoFetchVpnTask(this, 5))).start();
                        }
                        return START_STICKY;
                    }
                    break;
                case -1018123786:
                    if (action.equals("REFRESH_STATUS")) {
                        // REFRESH_STATUS and FETCH_SERVERS_ONLY both force a heartbeat that asks
                        // for subscriptions. Neither one touches the tunnel.
                        refreshStatus(true);
                        return START_STICKY;
                    }
                    break;
                case -949144914:
                    if (action.equals("SWITCH_SERVER")) {
                        android.util.Log.i("GoFetch", "Быстрое локальное переключение на другой сервер...");
                        // Pinging stops before the switch so no status ping runs against the old
                        // server while the worker thread changes node.
                        stopPinging();
                        state = PendingState.INSTANCE;
                        broadcastStateChanged();
                        (new Thread(new GoFetchVpnTask(this, 8))).start();
                        return START_STICKY;
                    }
                    break;
                case 2555906:
                    if (action.equals("STOP")) {
                        // setState returns early when the state is already Disconnected, so
                        // repeated STOP intents do not run teardown again.
                        notifyState(this, DisconnectedState.INSTANCE);
                        return START_STICKY;
                    }
                    break;
                case 79219778:
                    if (action.equals("START")) {
                        // startVpn(false) does nothing when the state is already Connected or
                        // ErrorVpnState, so a duplicate START cannot begin a second connection
                        // round.
                        startVpn(false);
                        return START_STICKY;
                    }
                    break;
                case 610538162:
                    if (action.equals("CHANGE_SERVER")) {
                        android.util.Log.i("GoFetch", "Принудительная смена сервера...");

                        // The flag is set before the worker thread starts, so a failWithError
                        // raised anywhere in that connection round knows the user asked for this
                        // switch.
                        this.isManualSwitch = true;

                        stopPinging();

                        state = PendingState.INSTANCE;
                        broadcastStateChanged();

                        (new Thread(new GoFetchVpnTask(this, 7))).start();
                        return START_STICKY;
                    }
                    break;
                case 1109972640:
                    if (action.equals("FETCH_SERVERS_ONLY")) {
                        refreshStatus(true);
                        return START_STICKY;
                    }
                    break;
            }
        }

        return START_STICKY;
    }

    public final void startVpn(boolean forceFetchServers) {
        // forceFetchServers skips the guard. Without it, a new round begins only outside
        // ConnectedState and ErrorVpnState, and ErrorVpnState is the state a fetch round is
        // already in.
        if (forceFetchServers || (!(state instanceof ConnectedState) && !(state instanceof ErrorVpnState))) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
            // Creating a channel that already exists does not fail, so the channel can be
            // recreated on every start instead of being created once.
            NotificationChannel channel = new NotificationChannel(this.notificationChannelId, this.getString(R.string.notification_channel_vpn_status), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);

            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationBuilder notification = new NotificationBuilder(this, this.notificationChannelId);
            String notificationTitle = this.getString(R.string.app_name);

            // The app name gets " VPN" appended unless StringMatcher reports that it already
            // starts with VPN. For example, "GoFetch" becomes "GoFetch VPN". setupTunnel and
            // showStateNotification use the same rule.
            boolean startsWithVpn = StringMatcher.startsWith(notificationTitle, "VPN", true);
            if (!startsWithVpn) {
                notificationTitle = notificationTitle.concat(" VPN");
            }

            notification.contentTitle = NotificationBuilder.toText(notificationTitle);

            String text = this.getString(R.string.notification_connecting);
            notification.contentText = NotificationBuilder.toText(text);

            notification.notification.icon = R.drawable.ic_vpn_notification2;

            notification.color = ContextCompat.getColor(this, android.R.color.holo_orange_light);

            notification.contentIntent = pendingIntent;

            notification.setFlag(Notification.FLAG_ONGOING_EVENT);

            Notification n = notification.build();
            // The service goes foreground with a "connecting" notification before any network work
            // starts.
            this.startForegroundCompat(n);

            Intent avatarIntent = new Intent("AVATAR_EVENT");
            // The event name sent is the Kotlin simple class name of ConnectingStarted, and
            // setState sends its events the same way, so receivers match on that name alone.
            String normalizedEventName = ReflectionFactoryHolder.getKotlinClass(AvatarEvent.ConnectingStarted.class).getSimpleName();

            avatarIntent.putExtra("event_name", normalizedEventName);

            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.getApplicationContext());
            broadcaster.sendBroadcast(avatarIntent);

            pingMs = -1L;
            firstAttempt = true;
            connectionStatus = ConnectionStatus.CHECKING;
            fastPingsLeft = 0;
            skipNextPing = false;

            // ErrorVpnState marks the config-fetch phase. fetchConfigAttempt only continues while
            // the state is still ErrorVpnState, so a STOP or a switch during the fetch ends the
            // chain on its next step.
            state = ErrorVpnState.INSTANCE;
            this.broadcastStateChanged();

            GoFetchVpnTask previousTask = this.pendingRetryTask;
            if (previousTask != null) {
                // The old watchdog is removed before the new one is posted, so at most one is ever
                // pending from this method.
                this.mainHandler.removeCallbacks(previousTask);
            }

            // Watchdog for a connection attempt that never completes
            GoFetchVpnTask watchdogTask = new GoFetchVpnTask(this, 6);
            this.pendingRetryTask = watchdogTask;

            long timeoutMs = 45000L;
            this.mainHandler.postDelayed(watchdogTask, timeoutMs);

            SharedPreferences prefs = VpnDataManager.getVpnPrefs();
            String tokenRaw = prefs.getString("token", null);

            String subsJson = VpnDataManager.getVpnPrefs().getString("SUBSCRIPTIONS_JSON", null);
            boolean hasActiveSubscription = VpnDataManager.hasActiveSubscription(subsJson);
            String token = tokenRaw;
            // A missing stored token is what marks a first launch. The token generated below is
            // not saved by this method; it is only passed on to the fetch chain.
            boolean isFirstLaunch = (tokenRaw == null);

            SubscriptionMode currentMode = AmountFormatter.currentMode();
            // LIMITED mode together with an active subscription means paid traffic is available
            // again. The stored mode is reset to NORMAL, the traffic-restored prompt flag is
            // cleared, and the fetch path below is forced.
            boolean isLimitedWithData = (currentMode == SubscriptionMode.LIMITED) && hasActiveSubscription;

            if (isLimitedWithData) {
                android.util.Log.i("GoFetch", "Обнаружена активная подписка при старте VPN из LIMITED режима! Сбрасываем в NORMAL.");
                LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("CLIENT_SUBSCRIPTION_MODE", SubscriptionMode.NORMAL.getKey()).apply();
                SharedPreferences prefsState = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
                prefsState.edit().putBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", false).apply();
            }

            // The cached path is used only when a token exists, a subscription is active, the mode
            // is not LIMITED-with-data, and no fetch was forced. For example, a stored token, an
            // active subscription, NORMAL mode and a false argument lead to the cache lookup
            // below. Any one of the four conditions leads to fetchConfigAttempt instead.
            boolean shouldFetchServers = isFirstLaunch || !hasActiveSubscription || isLimitedWithData || forceFetchServers;

            if (isFirstLaunch) {
                token = BaseRange.generateToken();
                android.util.Log.i("GoFetch", "Создан новый токен регистрации");
            } else if (token == null) {
                token = BaseRange.generateToken();
            }

            if (shouldFetchServers) {
                android.util.Log.i("GoFetch", "Запуск холодного старта. isFirstLaunch=" + isFirstLaunch + ", forceFetch=" + forceFetchServers);
                this.fetchConfigAttempt(token, 1, isFirstLaunch);
            } else {
                String activeId = VpnDataManager.getActiveServerId();
                // With no active server id, or an id that findServerJson cannot find, the code
                // falls back to a fresh fetch.
                JSONObject serverJson = activeId == null ? null : VpnDataManager.findServerJson(activeId);

                if (serverJson != null) {
                    String engineTypeStr = serverJson.optString("engineType", "");
                    String configDataStr = serverJson.optString("configData", "");

                    EngineType type = null;
                    try {
                        // The stored engine name is upper-cased with hyphens turned into
                        // underscores to match the enum constants, so "a-b" would look up "A_B".
                        // An empty or unknown name makes valueOf throw, and the null result then
                        // leads to a fetch.
                        String upperEngine = engineTypeStr.toUpperCase(Locale.ROOT);
                        String safeEngine = StringsKt.replace(upperEngine, "-", "_", false);
                        type = EngineType.valueOf(safeEngine);
                    } catch (IllegalArgumentException ignored) {
                        type = null;
                    }

                    if (type != null && configDataStr.length() > 0) {
                        android.util.Log.i("GoFetch", "Мгновенный запуск из кэша. Активный узел: " + serverJson.optString("id"));
                        GoFetchVpnTask pendingWatchdog = this.pendingRetryTask;

                        if (pendingWatchdog != null) {
                            // The cached launch does not go through the fetch phase, so the
                            // watchdog posted above is removed before the tunnel is set up.
                            this.mainHandler.removeCallbacks(pendingWatchdog);
                        }
                        // Attempt 1 is passed because setupTunnel only requires ConnectingState on
                        // retries, and here the state is still ErrorVpnState.
                        this.setupTunnel(type, configDataStr, 1);
                    } else {
                        this.fetchConfigAttempt(token, 1, isFirstLaunch);
                    }
                } else {
                    this.fetchConfigAttempt(token, 1, isFirstLaunch);
                }
            }
        }
    }

    /**
     * Data-sync foreground service. The typed overload exists from API 29, and API 34
     * requires a type, so older devices use the untyped call.
     */
    public final void startForegroundCompat(Notification notification) {
        int foregroundServiceType = Build.VERSION.SDK_INT >= 29 ? ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC : 0;
        int id = this.notificationId;
        if (Build.VERSION.SDK_INT >= 34) {
            ForegroundApi34.startForeground(this, id, notification, foregroundServiceType);
        } else if (Build.VERSION.SDK_INT >= 29) {
            ServiceCompat.startForegroundCompat(this, id, notification, foregroundServiceType);
        } else {
            this.startForeground(id, notification);
        }
    }

    public final void fetchConfigAttempt(String token, int attemptIndex, boolean isFirstLaunch) {
        // Each step of the chain runs on a callback thread. If the state has left ErrorVpnState
        // (for example after STOP), the rest of the chain is dropped and the manual-switch flag is
        // cleared.
        if (!(state instanceof ErrorVpnState)) {
            Log.w("GoFetch", "Цикл подключения прерван: состояние сменилось с Authenticating");
            this.isManualSwitch = false;
            return;
        }

        // The first attempt rebuilds the list of config sources
        if (attemptIndex == 1) {
            // The queue has one API_LIST entry for each registered gateway, followed by one DOH
            // entry and then one GITHUB entry. With three gateways it holds five attempts, indices
            // 1 to 5.
            ArrayList<LookupAttempt> attempts = new ArrayList<>();
            for (ApiGateway serverEntry : ApiServerRegistry.getGateways()) {
                attempts.add(new LookupAttempt(LookupMethod.API_LIST, serverEntry));
            }
            attempts.add(new LookupAttempt(LookupMethod.DOH, null));
            attempts.add(new LookupAttempt(LookupMethod.GITHUB, null));
            this.candidateQueue = attempts;
            this.triedIps.clear();
        }

        List queue = this.candidateQueue;
        // Indices are 1-based, so with five attempts index 6 means every source has failed, and
        // the round ends in ErrorState with the network-unavailable message.
        if (attemptIndex > queue.size()) {
            Log.e("GoFetch", "Критическая ошибка: все " + queue.size() + " способов получить конфиг исчерпаны");
            String failMessage = this.getString(R.string.err_network_unavailable);
            this.failWithError(failMessage, null);
            return;
        }

        LookupAttempt attempt = (LookupAttempt) queue.get(attemptIndex - 1);
        switch (attempt.method) {
            case API_LIST: {
                ApiGateway serverEntry = attempt.server;
                this.tryCandidate(attemptIndex, serverEntry, attempt.method, token, isFirstLaunch);
                return;
            }
            case DOH: {
                String seedDomain;
                try {
                    // If reading the seed domain throws, the empty string is still passed on, so
                    // the DoH callback handles the failure and the chain does not stop here.
                    seedDomain = Miragebridge.seedDomain();
                } catch (Throwable e) {
                    seedDomain = "";
                }
                Log.i("GoFetch", "Итерация " + attemptIndex + " (DOH): попытка резолва домена " + seedDomain + "...");
                DnsCallback callback = new DnsCallback(attemptIndex, seedDomain, this, token, isFirstLaunch, attempt);
                // The DoH lookup runs on DnsResolver.executor, and the DnsCallback receives the
                // index, token and attempt so the chain can continue from it.
                DnsResolver.executor.execute(new DispatchRunnable2(seedDomain, 11, callback));
                return;
            }
            case GITHUB: {
                Log.i("GoFetch", "Итерация " + attemptIndex + " (GITHUB): получение адреса...");
                VpnRetryCallback resolveTask = new VpnRetryCallback(attemptIndex, this, token, isFirstLaunch, attempt);
                // The GITHUB lookup runs on a new thread, with a VpnRetryCallback that carries the
                // same index, token and attempt.
                new Thread(new LoadAppsTask(14, resolveTask)).start();
                return;
            }
            default:
                // Only the three enum cases above are handled. Any other method is reported, and
                // the chain stops without a state change.
                ErrorReporter.report();
                return;
        }
    }

    public final void setupTunnel(EngineType engineType, String configTemplate, int attemptIndex) {
        Set noApps = EmptySet.INSTANCE;

        // Retries reach this method through RetryTunnelRunnable on the main handler. Once the
        // state has left Connecting (for example after STOP), a queued retry does nothing.
        if (attemptIndex > 1 && !(state instanceof ConnectingState)) {
            Log.w("GoFetch", "Установка TUN прервана: состояние сменилось с Connecting (попытка " + attemptIndex + ")");
            return;
        }

        state = ConnectingState.INSTANCE;
        broadcastStateChanged();

        Log.i("GoFetch", "Поднимаем боевой TUN-интерфейс... (попытка " + attemptIndex + "/6)");

        VpnService.Builder builder = new VpnService.Builder();
        String sessionName = this.getString(R.string.app_name);
        boolean startsWithVpn = StringMatcher.startsWith(sessionName, "VPN", true);

        if (!startsWithVpn) {
            sessionName = sessionName.concat(" VPN");
        }
        builder.setSession(sessionName);

        // A small IPv4 /30 and an IPv6 /126 give the interface its addresses, and the two default
        // routes send all IPv4 and IPv6 traffic into the tunnel.
        builder.addAddress("172.19.0.1", 30);
        builder.addRoute("0.0.0.0", 0);

        builder.addAddress("fdfe:dcba:9876::1", 126);
        builder.addRoute("::", 0);

        builder.addDnsServer("8.8.8.8");
        builder.addDnsServer("1.1.1.1");
        builder.addDnsServer("9.9.9.9");

        builder.setMtu(1350);
        // Passing null lets the system track its default network as the underlying network,
        // instead of pinning one network.
        builder.setUnderlyingNetworks(null);

        SelectionMode routingMode = RoutingModeParser.parse(AppContext.get()
                .getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                .getString("ROUTING_MODE", null));

        switch (routingMode) {
            case ALL:
                try {
                    // addDisallowedApplication throws for package names it cannot find. Each call
                    // is wrapped so that one bad entry cannot stop the tunnel from being built.
                    builder.addDisallowedApplication(this.getPackageName());
                } catch (Exception ignored) {}

                android.util.Log.i("GoFetch", "Режим маршрутизации: Весь трафик");
                break;
            case SELECTED_ONLY: {
                Set<String> includedApps = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                        .getStringSet("ROUTING_INCLUDE_APPS", noApps);

                // getStringSet can return null, so null is treated the same as an empty selection.
                if (includedApps == null) {
                    includedApps = noApps;
                }

                Iterator<String> iter = includedApps.iterator();
                int count = 0;

                while (iter.hasNext()) {
                    String pkg = iter.next();
                    // The app's own package is never added to the allowed list. Entries that
                    // throw, such as uninstalled packages, are not counted.
                    if (!Intrinsics.areEqual(pkg, this.getPackageName())) {
                        try {
                            builder.addAllowedApplication(pkg);
                            count++;
                        } catch (Exception ignored) {}
                    }
                }

                // When no selected app could be added, the builder has no allowed list at all.
                // That is why the fallback can add a disallowed entry, which the platform does not
                // allow on a builder that already has allowed apps. The fallback also saves ALL as
                // the routing mode, so later sessions start in that mode.
                if (count != 0) {
                    android.util.Log.i("GoFetch", "Режим маршрутизации: Только выбранные (" + count + " приложений)");
                } else {
                    android.util.Log.w("GoFetch", "Режим «Только выбранные»: нет доступных приложений — переключаю на «Все приложения»");

                    try {
                        builder.addDisallowedApplication(this.getPackageName());
                    } catch (Exception ignored) {}

                    SelectionMode allMode = SelectionMode.ALL;
                    String key = allMode.getStorageKey();
                    LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("ROUTING_MODE", key).apply();
                }
                break;
            }
            case ALL_EXCEPT: {
                try {
                    builder.addDisallowedApplication(this.getPackageName());
                } catch (Exception ignored) {}

                Set<String> excludedApps = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                        .getStringSet("ROUTING_EXCLUDE_APPS", noApps);

                if (excludedApps == null) {
                    excludedApps = noApps;
                }

                Iterator<String> iter = excludedApps.iterator();

                while (iter.hasNext()) {
                    String pkg = iter.next();
                    try {
                        builder.addDisallowedApplication(pkg);
                    } catch (Exception ignored) {}
                }

                // The logged count is the size of the stored set, and it includes entries whose
                // exclusion threw and was skipped.
                android.util.Log.i("GoFetch", "Режим маршрутизации: Все, кроме выбранных (" + excludedApps.size() + " исключений)");
                break;
            }
            default:
                // An unhandled routing mode is reported, and the method returns before establish,
                // so no interface is created.
                ErrorReporter.report();
                return;
        }

        String errorMessage = null;

        try {
            // establish() returns null when the app is not prepared as a VPN, or no longer is.
            // That case is handled as an error, the same way as an exception.
            this.tunDescriptor = builder.establish();
            if (this.tunDescriptor == null) {
                errorMessage = "Система вернула null при создании TUN";
            }
        } catch (Exception e) {
            errorMessage = Intrinsics.stringPlus("Исключение: ", e.getMessage());
        }

        if (errorMessage != null) {
            if (attemptIndex < 6) {
                // The delay is 500 ms per attempt, capped at 2000 ms, giving 500, 1000, 1500 and
                // 2000 ms, and 2000 ms again for attempt 5 (2500 capped). Attempt 6 does not retry
                // and fails the session.
                long baseDelay = (long) attemptIndex * 500L;
                long delay = baseDelay;
                if (baseDelay > 2000L) {
                    delay = 2000L;
                }

                Log.w("GoFetch", "Не удалось поднять TUN (" + errorMessage + "). Повтор через " + delay + "мс...");

                this.mainHandler.postDelayed(new RetryTunnelRunnable(this, engineType, configTemplate, attemptIndex), delay);
            } else {
                Log.e("GoFetch", "Не удалось поднять TUN после 6 попыток: ".concat(errorMessage));

                String failMessage = this.getString(R.string.err_tun_creation_failed);
                this.failWithError(failMessage, null);
            }
            return;
        }

        // The raw descriptor number is what is passed to the engine start task. tunDescriptor
        // keeps the ParcelFileDescriptor that owns it.
        int tunFd = this.tunDescriptor.getFd();

        // Pick a free local SOCKS port, avoiding the one used by the previous session
        int localPort = 10808;
        // Up to 5 picks try to avoid AvatarHelpers.pendingSocksPort. The sixth pick is taken even if
        // it repeats, and 10808 stays only if binding itself fails.
        for (int pick = 0; ; pick++) {
            if (pick >= 5) {
                try {
                    ServerSocket testSocket = new ServerSocket(0);
                    int obtainedPort;
                    try {
                        obtainedPort = testSocket.getLocalPort();
                    } catch (Throwable th) {
                        BaseOptions.closeFinally(testSocket, th);
                        throw th;
                    }
                    testSocket.close();
                    localPort = obtainedPort;
                } catch (Exception ignored) {}
                break;
            }

            try {
                // Port 0 makes the system pick a free ephemeral port, and the socket is closed
                // right away. The port was free only at that moment, so the engine binding it
                // later is not guaranteed to succeed.
                ServerSocket testSocket = new ServerSocket(0);
                int obtainedPort;
                try {
                    obtainedPort = testSocket.getLocalPort();
                } catch (Throwable th) {
                    BaseOptions.closeFinally(testSocket, th);
                    throw th;
                }
                testSocket.close();

                // A port equal to the previous session's pendingSocksPort is rejected, and a new
                // one is picked. For example, if the system returns that same port twice, the
                // third pick is tried.
                if (obtainedPort != AvatarHelpers.pendingSocksPort) {
                    localPort = obtainedPort;
                    break;
                }

                android.util.Log.d("GoFetch", "Повторно выбран тот же порт " + obtainedPort + ", что и в прошлой сессии — пробуем ещё раз");
            } catch (Exception exc) {
                android.util.Log.e("GoFetch", "Не удалось найти свободный порт, используем дефолт 10808: " + exc.getMessage());
                break;
            }
        }

        // The generated switch map turns the enum ordinal into a case number. Cases 1 and 2 run on
        // XrayEngine and case 3 on VpnDataManager, and the same map is used again below to prepare
        // the config.
        int[] engineSwitch = EngineTypeSwitch.$SwitchMap$unnamed$EngineType;

        switch (engineSwitch[engineType.ordinal()]) {
            case 1:
            case 2:
                this.engine = new XrayEngine();
                break;
            case 3:
                this.engine = new VpnDataManager();
                break;
            default:
                // An engine type with no case is reported, and the method returns with the
                // interface already created and no engine started.
                ErrorReporter.report();
                return;
        }

        String engineConfig;

        switch (engineSwitch[engineType.ordinal()]) {
            case 1:
            case 2:
                try {
                    String appDir = this.getFilesDir().getAbsolutePath();
                    String accessLog = appDir + "/xray_access.log";
                    String errorLog = appDir + "/xray_error.log";

                    Log.i("GoFetch", "errorLogPath: " + errorLog);

                    try {
                        (new File(accessLog)).delete();
                        (new File(errorLog)).delete();
                    } catch (Exception e) {
                        Log.w("GoFetch", "Не удалось удалить старые логи Xray: " + e.getMessage());
                    }

                    String localPortStr = String.valueOf(localPort);
                    // Every "{{LOCAL_PORT}}" in the server template is replaced with the chosen
                    // port. For example, port 43211 turns the placeholder into 43211 wherever it
                    // appears.
                    String processed = StringsKt.replace(configTemplate, "{{LOCAL_PORT}}", localPortStr, false);
                    JSONObject configJson = new JSONObject(processed);

                    JSONObject logJson = configJson.optJSONObject("log");

                    if (logJson == null) {
                        logJson = new JSONObject();
                    }

                    // The log section is overwritten whatever the server sent: access logging off,
                    // the error path removed, and loglevel none. If the template has no log
                    // object, a new one is created for this.
                    logJson.put("access", "none");
                    logJson.remove("error");
                    logJson.put("loglevel", "none");

                    configJson.put("log", logJson);

                    engineConfig = configJson.toString();
                } catch (Exception e) {
                    android.util.Log.e("GoFetch", "Ошибка при подготовке логов для Xray конфига: " + e.getMessage(), e);
                    // If the template is not valid JSON, the fallback only substitutes the port
                    // and leaves the server's log settings as they are.
                    engineConfig = StringsKt.replace(configTemplate, "{{LOCAL_PORT}}", String.valueOf(localPort), false);
                }
                break;
            case 3:
                engineConfig = StringsKt.replace(configTemplate, "{{LOCAL_PORT}}", String.valueOf(localPort), false);
                break;
            default:
                ErrorReporter.report();
                return;
        }

        String prettyJson;
        try {
            JSONObject configJson = new JSONObject(engineConfig);
            // The config is pretty-printed with a four-space indent for the debug log. A config
            // that does not parse as JSON is logged as it stands.
            prettyJson = configJson.toString(4);
        } catch (Exception ignored) {
            prettyJson = engineConfig;
        }

        Log.i("GoFetch_Debug", "=================== КОНФИГ ДВИЖКА: " + engineType + " ===================");

        LogLineIterator lines = new LogLineIterator(prettyJson);

        while (lines.hasNext()) {
            String line = lines.next();
            android.util.Log.i("GoFetch_Debug", line);
        }

        Log.i("GoFetch_Debug", "=================== КОНЕЦ КОНФИГА ===================");

        // The engine is started 300 ms later on the main looper with the final config, the
        // descriptor number and the port. This method returns before the engine runs.
        mainHandler.postDelayed(new VpnStartTask(this, engineConfig, tunFd, localPort), 300L);
    }

    public final void setState(VpnState newState, AvatarEvent avatarEvent) {
        // Disconnected-to-Disconnected is the only transition ignored. Every other call, including
        // moving into ErrorState or Expired, runs the full teardown below and starts a stop
        // thread.
        if ((state instanceof DisconnectedState) && (newState instanceof DisconnectedState)) {
            return;
        }

        stopPinging();
        pingMs = -1L;
        firstAttempt = true;
        connectionStatus = ConnectionStatus.CHECKING;
        fastPingsLeft = 0;
        skipNextPing = false;
        // Setting socksPort to -1 makes any later sendHeartbeat skip its request until a new port
        // is assigned.
        AvatarHelpers.socksPort = -1;

        // The pending watchdog is removed so it cannot fire after the state has already changed.
        GoFetchVpnTask pendingTask = this.pendingRetryTask;

        if (pendingTask != null) {
            this.mainHandler.removeCallbacks(pendingTask);
        }

        state = newState;

        if (avatarEvent != null) {
            Intent intent = new Intent("AVATAR_EVENT");

            String simpleName = ReflectionFactoryHolder.getKotlinClass(avatarEvent.getClass()).getSimpleName();

            intent.putExtra("event_name", simpleName);

            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.getApplicationContext());
            broadcaster.sendBroadcast(intent);
        }

        // The state broadcast is sent after the avatar event, and both are sent before the stop
        // thread starts, so the UI updates without waiting for teardown.
        this.broadcastStateChanged();
        android.util.Log.i("GoFetch", "=== НАЧИНАЕМ ПРОЦЕСС ОСТАНОВКИ ===");

        Thread stopThread = new Thread(new GoFetchVpnTask(this, 4));
        stopThread.start();
    }

    public final void refreshStatus(boolean forceNetworkRequest) {
        String token = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "token", null);

        String gatewayIp = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_IP", null);
        String domain = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_DOMAIN", null);

        // A heartbeat needs the gateway IP, the gateway domain and a token from the settings. A
        // missing IP or domain is logged at the end of the method, and a missing token is logged
        // in the check below.
        if (gatewayIp != null && gatewayIp.length() != 0) {
            if (domain != null && domain.length() != 0) {
                if (token == null) {
                    Log.w("GoFetch", "Пропуск пинга: в кэше нет токена.");
                    return;
                }

                QuestManager questStore = QuestManager.QUEST_STORE;
                LinkedHashMap<String, String> unacknowledgedCompletions;

                // The quest store is locked while its pending entries are read, so all of them
                // come from the same moment. The result maps each offer id to its taskId, and a
                // missing object or taskId becomes "".
                synchronized (questStore) {
                    JSONObject pendingJson = questStore.pruneAwaitingRewards();
                    LinkedHashMap<String, String> pendingMap = new LinkedHashMap<>();

                    Iterator<String> keys = pendingJson.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject completionObj = pendingJson.optJSONObject(key);
                        String taskId = completionObj != null ? completionObj.optString("taskId", "") : "";
                        if (taskId == null) {
                            taskId = "";
                        }
                        pendingMap.put(key, taskId);
                    }

                    unacknowledgedCompletions = pendingMap;
                }

                // This flag is taken before filtering, so pending completions that are all
                // filtered out below still make the heartbeat ask for subscriptions.
                boolean isCompletionsEmpty = unacknowledgedCompletions.isEmpty();

                LinkedHashMap<String, String> filteredCompletions = new LinkedHashMap<>();

                for (Map.Entry<String, String> entry : unacknowledgedCompletions.entrySet()) {
                    String offerId = entry.getKey();

                    Set noIds = EmptySet.INSTANCE;
                    Set<String> acknowledgedIds = QuestManager.getQuestPrefs().getStringSet("QUEST_ACKNOWLEDGED_OFFER_IDS", noIds);

                    if (acknowledgedIds == null) {
                        acknowledgedIds = noIds;
                    }

                    // An offer is attached only if it has not been acknowledged and has been
                    // delivered fewer than two times. An offer with an attempt count of 2 is
                    // dropped, while counts of 0 or 1 are kept.
                    if (!acknowledgedIds.contains(offerId) && QuestManager.loadHeartbeatAttempts().optInt(offerId, 0) < 2) {
                        filteredCompletions.put(entry.getKey(), entry.getValue());
                    }
                }

                String rawMode = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("CLIENT_SUBSCRIPTION_MODE", null);
                SubscriptionMode mode = null;
                for (SubscriptionMode candidateMode : SubscriptionMode.all()) {
                    if (Intrinsics.areEqual(candidateMode.getKey(), rawMode)) {
                        mode = candidateMode;
                        break;
                    }
                }

                // An unknown or missing mode key counts as NORMAL, so only a stored LIMITED key
                // turns on the reset check.
                boolean isCandidateForCheck = (mode != null ? mode : SubscriptionMode.NORMAL) == SubscriptionMode.LIMITED;
                boolean needsSubscriptionRefresh = false;

                // In LIMITED mode the code looks for one subscription that has not expired, has
                // used up its traffic, and has reached its reset time. Any such subscription makes
                // the heartbeat ask for fresh subscriptions.
                if (isCandidateForCheck) {
                    String subsJson = AppContext.get().getSharedPreferences("VPN_SETTINGS", 0).getString("SUBSCRIPTIONS_JSON", null);

                    List<SubscriptionEntry> localSubs = VpnDataManager.parseSubscriptions(subsJson);
                    Instant now = Instant.now();

                    boolean hasAutoRefresh = false;

                    for (SubscriptionEntry sub : localSubs) {
                        boolean isExpired;

                        String expiresAt = sub.expiresAt;

                        // A blank or unparsable expiry date counts as expired, so that
                        // subscription is skipped.
                        if (StringUtils.isBlank(expiresAt)) {
                            isExpired = true;
                        } else {
                            try {
                                OffsetDateTime odt = OffsetDateTime.parse(expiresAt);
                                Instant end = odt.toInstant();
                                Instant now_local = Instant.now();
                                isExpired = now_local.isAfter(end);
                            } catch (Exception e) {
                                isExpired = true;
                            }
                        }

                        if (isExpired) {
                            continue;
                        }

                        boolean isTrafficExhausted = false;

                        long trafficLimit = sub.trafficLimit;

                        // A limit of zero or less is never treated as used up. For example, a
                        // limit of 10 GB with 10 GB used counts as exhausted, while 9.9 GB used
                        // does not.
                        if (trafficLimit > 0 && sub.trafficUsed >= trafficLimit) {
                            isTrafficExhausted = true;
                        }

                        if (!isTrafficExhausted) {
                            continue;
                        }

                        String resetAt = sub.resetAt;

                        if (resetAt == null) {
                            continue;
                        }

                        try {
                            OffsetDateTime odt = OffsetDateTime.parse(resetAt);
                            Instant reset = odt.toInstant();
                            // This value is true while the reset time still lies in the future,
                            // and the subscription is then skipped. A reset time equal to now or
                            // earlier sets hasAutoRefresh.
                            boolean isResetPassed = !now.isAfter(reset) && !now.equals(reset);

                            if (isResetPassed) {
                                continue;
                            }

                            hasAutoRefresh = true;
                            break;
                        } catch (Exception ignored) {}
                    }

                    needsSubscriptionRefresh = hasAutoRefresh;

                    if (needsSubscriptionRefresh) {
                        android.util.Log.i("GoFetch", "[HEARTBEAT] Наступило время сброса лимита (next_traffic_reset_at)! Запрашиваем свежие подписки...");
                    }
                }

                // Subscriptions are requested when forced, when any quest completion was pending
                // before filtering, or when a traffic reset is due.
                boolean shouldRequestSubscriptions = forceNetworkRequest || !isCompletionsEmpty || needsSubscriptionRefresh;

                // The heartbeat runs on its own thread, using the filtered completions and the
                // subscription flag computed above.
                Thread pingThread = new Thread(new DispatchTask(this, gatewayIp, domain, token, filteredCompletions, shouldRequestSubscriptions, 0));
                pingThread.start();
                return;
            }
        }

        Log.w("GoFetch", "Пропуск пинга: в кэше нет IP/домена шлюза.");
    }

    public final void tryCandidate(int attemptIndex, ApiGateway serverEntry, LookupMethod method, String token, boolean isFirstLaunch) {
        String ip = serverEntry.ip;
        String domain = serverEntry.domain;

        // add returns false for an IP already asked in this round. The chain then moves straight
        // to the next index on the same thread, so two gateways sharing an IP cost only one
        // request.
        boolean wasNewTry = this.triedIps.add(ip);

        if (!wasNewTry) {
            Log.i("GoFetch", "Итерация " + attemptIndex + " (" + method + "): адрес " + serverEntry.ip + " уже пробовали, пропускаю");
            this.fetchConfigAttempt(token, attemptIndex + 1, isFirstLaunch);
            return;
        }

        Log.i("GoFetch", "Итерация " + attemptIndex + " (" + method + "): запрос конфига, IP=" + serverEntry.ip + ", домен=" + domain);

        boolean isApiList = method == LookupMethod.API_LIST;

        // The request runs on a new thread. Its response handler receives the current index, the
        // IP, the next index, the token, the first-launch flag, the domain and whether the source
        // is the API list.
        Thread requestThread = new Thread(new ApiTask(
                serverEntry.ip,
                domain,
                this,
                token,
                new ConfigResponseHandler(this, attemptIndex, serverEntry.ip, attemptIndex + 1, token, isFirstLaunch, domain, isApiList),
                1
        ));

        requestThread.start();
    }

    public final void stopPinging() {
        this.needPinging = false;
        // removeCallbacks only removes the ping still waiting in the handler queue. A ping that is
        // already running goes on until it finishes.
        this.mainHandler.removeCallbacks(this.statusPingTask);
        android.util.Log.i("GoFetch", "Фоновый пинг сервера остановлен.");
    }

    public final void failWithError(String message, AvatarEvent.SubscriptionExpired avatarEvent) {
        // For a user-started switch, the stored SERVERS_REFRESH_LAST_CLICK_MS is removed when the
        // switch fails.
        if (this.isManualSwitch) {
            SharedPreferences prefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("SERVERS_REFRESH_LAST_CLICK_MS").apply();
        }

        this.isManualSwitch = false;
        VpnState errorState = new ErrorState(message);

        // Failure goes through setState, so the failed attempt gets the same teardown and stop
        // thread as a normal stop. avatarEvent may be null, and then no avatar broadcast is sent.
        this.setState(errorState, avatarEvent);
    }

    public final void broadcastStateChanged() {
        Intent intent = new Intent("VPN_STATE_CHANGED");

        // The intent has no extras. Receivers read the static state field to find out what
        // changed.
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        broadcaster.sendBroadcast(intent);
    }

    public static void notifyState(GoFetchVpnService service, VpnState newState) {
        AvatarEvent avatarEvent = null;

        // Disconnected sends the Disconnected avatar event and Expired sends SubscriptionExpired.
        // Any other state is set with no avatar event.
        if (newState instanceof DisconnectedState) {
            avatarEvent = AvatarEvent.Disconnected.INSTANCE;
        } else if (newState instanceof ExpiredState) {
            avatarEvent = AvatarEvent.SubscriptionExpired.INSTANCE;
        }

        service.setState(newState, avatarEvent);
    }

    public final void showStateNotification(VpnState newState) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
        String channelName = this.getString(R.string.notification_channel_vpn_status);
        String channelId = this.notificationChannelId;
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationContent content;
        if (newState instanceof ConnectedState) {
            String title = this.getString(R.string.app_name);
            if (!StringMatcher.startsWith(title, "VPN", true)) {
                title = title.concat(" VPN");
            }
            String text = this.getString(R.string.vpn_notification_connected_text);
            Integer color = ContextCompat.getColor(this, android.R.color.holo_blue_light);
            content = new NotificationContent(title, text, color);
        } else {
            // Only ConnectedState and ExpiredState produce a notification. Any other state returns
            // before the notification changes.
            if (!(newState instanceof ExpiredState)) {
                return;
            }
            String title = this.getString(R.string.vpn_notification_blocked_title);
            String text = this.getString(R.string.vpn_notification_blocked_expired_text);
            Integer color = Color.RED;
            content = new NotificationContent(title, text, color);
        }

        String title = content.title;
        String text = content.text;
        int color = content.color.intValue();

        NotificationBuilder notification = new NotificationBuilder(this, channelId);
        notification.contentTitle = NotificationBuilder.toText(title);
        notification.contentText = NotificationBuilder.toText(text);
        notification.notification.icon = R.drawable.ic_vpn_notification2;
        notification.color = color;
        notification.contentIntent = pendingIntent;
        notification.setFlag(Notification.FLAG_ONGOING_EVENT);

        Notification n = notification.build();
        // startForegroundCompat is called again with the same notification id, which replaces the
        // notification shown by the running foreground service.
        this.startForegroundCompat(n);
    }

    public static void logDebugConfig(String serversJson, String subscriptionsJson) {
        android.util.Log.d("GoFetch_Debug", "=================== GOFETCH DEBUG CONFIG ===================");

        try {
            // The server and subscription parts are parsed in separate try blocks, so malformed
            // servers JSON does not stop the subscriptions from being logged.
            JSONArray serversArray = new JSONArray(serversJson);
            android.util.Log.d("GoFetch_Debug", "--- ПОЛУЧЕНО СЕРВЕРОВ: " + serversArray.length() + " ---");

            for (int i = 0; i < serversArray.length(); i++) {
                JSONObject s = serversArray.getJSONObject(i);

                String id = s.optString("id", "N/A");
                String name = s.optString("name", "N/A");
                String ip = s.optString("ip", "N/A");
                String engineType = s.optString("engineType", "N/A");
                int priority = s.optInt("priority", -1);

                android.util.Log.d("GoFetch_Debug", "▶▶▶ СЕРВЕР #" + (i + 1) + ": ID=" + id + " | \"" + name + "\" ◀◀◀");
                android.util.Log.d("GoFetch_Debug", "    IP: " + ip + " | Ядро: " + engineType + " | Приоритет: " + priority);

                String configData = s.optString("configData", "");
                String prettyConfig = configData;

                try {
                    // A config that is not JSON is logged as it stands, and an empty one is
                    // replaced by a fixed placeholder text.
                    if (configData.length() > 0) {
                        JSONObject configJson = new JSONObject(configData);
                        prettyConfig = configJson.toString(4);
                    } else {
                        prettyConfig = "Пустой конфиг";
                    }
                } catch (Exception ignored) {}

                // Logcat truncates long lines, so the config is printed in chunks
                int startIndex = 0;

                // The config is printed in 3500-character pieces. An 8000-character config prints
                // as 0–3500, 3500–7000 and 7000–8000, with the last end clamped to the string
                // length.
                while (startIndex < prettyConfig.length()) {
                    int endIndex = startIndex + 3500;
                    int stringLength = prettyConfig.length();

                    if (endIndex > stringLength) {
                        endIndex = stringLength;
                    }

                    String chunk = prettyConfig.substring(startIndex, endIndex);
                    android.util.Log.d("GoFetch_Debug", chunk);
                    startIndex += 3500;
                }

                android.util.Log.d("GoFetch_Debug", "    -------------------------------------------------");
            }

        } catch (Exception e) {
            android.util.Log.d("GoFetch_Debug", "[!] Ошибка форматирования серверов в логе: " + e.getMessage());
        }

        try {
            JSONArray subsArray = new JSONArray(subscriptionsJson);
            android.util.Log.d("GoFetch_Debug", "--- ПОЛУЧЕНО ПОДПИСОК: " + subsArray.length() + " ---");

            for (int i = 0; i < subsArray.length(); i++) {
                JSONObject sub = subsArray.getJSONObject(i);

                String subId = sub.optString("id", "N/A");
                String subType = sub.optString("type", "N/A");
                long trafficLimit = sub.optLong("traffic_limit", 0L);
                long trafficUsed = sub.optLong("traffic_used", 0L);
                String expiresAt = sub.optString("expires_at", "N/A");

                android.util.Log.d("GoFetch_Debug", "[#" + (i + 1) + "] ID: " + subId + " | Тип: " + subType);
                // Both traffic values go through formatBytes, so a missing limit, read as 0,
                // prints as the zero string.
                android.util.Log.d("GoFetch_Debug", "      Трафик: " + formatBytes(trafficUsed) + " из " + formatBytes(trafficLimit));
                android.util.Log.d("GoFetch_Debug", "      Истекает: " + expiresAt);
                android.util.Log.d("GoFetch_Debug", "      -------------------------------------------------");
            }
        } catch (Exception e) {
            android.util.Log.d("GoFetch_Debug", "[!] Ошибка форматирования подписок в логе: " + e.getMessage());
        }

        android.util.Log.d("GoFetch_Debug", "===========================================================");
    }

    public static final void sendHeartbeat(GoFetchVpnService service, String gatewayIp, String gatewayDomain, String token, LinkedHashMap<String, String> pendingCompletions, boolean needSubscriptions) {
        // The whole request runs while holding heartbeatLock, so concurrent callers are handled
        // one after another, and each waits out the throttle while holding the lock.
        synchronized (service.heartbeatLock) {
            long now = SystemClock.elapsedRealtime();
            long timeSinceLastReq = now - service.lastHeartbeatRequestTime;

            long cooldown = service.THROTTLE_INTERVAL_MS;

            // Requests are spaced at least THROTTLE_INTERVAL_MS apart; the lock is held while waiting
            if (timeSinceLastReq < cooldown) {
                // The wait is the rest of the throttle gap. If the last request was 2000 ms ago,
                // the thread sleeps 4000 ms. An interrupt returns without sending and without
                // updating the timestamp.
                long requiredWait = cooldown - timeSinceLastReq;

                Log.i("GoFetch", "Защита от флуда: до следующего запроса осталось " + requiredWait + " мс. Делаем паузу...");

                try {
                    Thread.sleep(requiredWait);
                } catch (InterruptedException ignored) {
                    return;
                }
            }

            // The timestamp is updated before the SOCKS port check, so an attempt skipped for lack
            // of a port still counts toward the throttle.
            service.lastHeartbeatRequestTime = SystemClock.elapsedRealtime();

            HttpsURLConnection connection = null;

            try {
                int localPort = AvatarHelpers.socksPort;

                if (localPort == -1) {
                    Log.w("GoFetch", "Пропуск пинга: SOCKS-порт ещё не назначен (VPN не поднят).");
                    return;
                }

                // The request goes through the local SOCKS port, so it travels through the
                // engine's tunnel. It connects to the gateway by IP, and the Host header and
                // HostVerifier carry the domain.
                Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", localPort));
                URL targetUrl = new URL("https://" + gatewayIp + ":443/api/v2/heartbeat");
                connection = (HttpsURLConnection) targetUrl.openConnection(proxy);

                connection.setHostnameVerifier(new HostVerifier(gatewayIp, gatewayDomain));

                connection.setRequestProperty("Host", gatewayDomain);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("X-Edge-Request-ID", "EDGE_REQUEST_ID_PLACEHOLDER");
                connection.setRequestProperty("X-Client-Token", token);

                connection.setDoOutput(true);
                // Connect and read timeouts are 5 seconds each, so a dead tunnel costs at most
                // about 10 seconds of waiting while heartbeatLock is held.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                JSONObject requestBody = new JSONObject();

                requestBody.put("token", token);
                requestBody.put("need_subscriptions", needSubscriptions);
                requestBody.put("distributionChannel", "apk_site");

                String key = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                        .getString("CLIENT_SUBSCRIPTION_MODE", null);

                SubscriptionMode matchingMode = null;

                for (SubscriptionMode mode : SubscriptionMode.all()) {
                    if (Intrinsics.areEqual(mode.getKey(), key)) {
                        matchingMode = mode;
                        break;
                    }
                }

                SubscriptionMode resolvedMode = matchingMode != null ? matchingMode : SubscriptionMode.NORMAL;
                boolean isLimited = resolvedMode == SubscriptionMode.LIMITED;

                // The server is told whether the client is in LIMITED mode, with an unknown stored
                // key read as NORMAL, as in refreshStatus.
                requestBody.put("limitedMode", isLimited);

                if (AvatarHelpers.shouldShowAds()) {
                    requestBody.put("need_ads_credit", true);
                    Log.i("GoFetch", "[ADS] Добавляю need_ads_credit в heartbeat");
                }

                // All attached completions share one timestamp. The logged attempt number is only
                // a preview, and the count itself is increased only after an "ok" reply.
                if (!pendingCompletions.isEmpty()) {
                    JSONArray pendingArray = new JSONArray();
                    String nowInstant = Instant.now().toString();

                    for (Map.Entry<String, String> entry : pendingCompletions.entrySet()) {
                        String offerId = entry.getKey();
                        String taskId = entry.getValue();

                        int nextAttempt = QuestManager.loadHeartbeatAttempts().optInt(offerId, 0) + 1;

                        Log.i("GoFetch", "[QUEST] Прикрепляю pending_quest_completions к heartbeat: questOfferId=" + offerId + " (попытка " + nextAttempt + "/2)");

                        JSONObject completionObj = new JSONObject();
                        completionObj.put("questOfferId", offerId);
                        completionObj.put("taskId", taskId);
                        completionObj.put("timestamp", nowInstant);

                        pendingArray.put(completionObj);
                    }

                    requestBody.put("pending_quest_completions", pendingArray);
                }

                // The measured time covers writing the body, waiting for the reply and reading the
                // response text.
                long pingStart = System.currentTimeMillis();

                OutputStream rawOutputStream = connection.getOutputStream();

                OutputStreamWriter writer = new OutputStreamWriter(rawOutputStream, Charsets.UTF_8);

                try {
                    writer.write(requestBody.toString());
                    writer.flush();
                } catch (Throwable e) {
                    BaseOptions.closeFinally(writer, e);
                    throw e;
                }
                BaseOptions.closeFinally(writer, null);

                int responseCode = connection.getResponseCode();
                // Only 2xx replies are read. Any other code is logged and nothing stored changes.
                if (200 <= responseCode && responseCode < 300) {
                    InputStream rawInputStream = connection.getInputStream();

                    InputStreamReader reader = new InputStreamReader(rawInputStream, Charsets.UTF_8);
                    String responseText;

                    try {
                        responseText = TextStreamsKt.readText(reader);
                    } catch (Throwable e) {
                        BaseOptions.closeFinally(reader, e);
                        throw e;
                    }
                    BaseOptions.closeFinally(reader, null);

                    Log.d("GoFetch", "Плановый биллинг-опрос успешно завершен за: " + (System.currentTimeMillis() - pingStart) + " мс");

                    JSONObject jsonResponse = new JSONObject(responseText);
                    String status = jsonResponse.optString("status", "");

                    // Anything is applied only when the body's status is "ok". Any other status
                    // leaves the settings, subscriptions and quest state unchanged.
                    if (Intrinsics.areEqual(status, "ok")) {
                        long successTimestamp = System.currentTimeMillis();

                        AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit()
                                .putLong("LAST_SUCCESSFUL_HEARTBEAT_MS", successTimestamp).apply();

                        Log.d("GoFetch", "Успешный ответ от сервера через VPN (SOCKS5 по IP).");

                        // Each delivered completion's attempt count is increased here. Once it
                        // reaches 2, refreshStatus stops attaching that offer.
                        for (Map.Entry<String, String> entry : pendingCompletions.entrySet()) {
                            String offerId = entry.getKey();

                            Log.i("GoFetch", "[QUEST] pending_quest_completions доставлен серверу, засчитана попытка " + QuestManager.incrementHeartbeatAttempts(offerId) + "/2 (questOfferId=" + offerId + ")");
                        }

                        JSONArray subsArray = jsonResponse.optJSONArray("subscriptions");

                        if (subsArray != null) {
                            String subsRaw = subsArray.toString();

                            // The old subscription state is read before SUBSCRIPTIONS_JSON is
                            // overwritten. Comparing the two is what detects a subscription being
                            // lost or gained during the session.
                            boolean hadActiveSubs = VpnDataManager.hasActiveSubscription(AppContext.get()
                                    .getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("SUBSCRIPTIONS_JSON", null));

                            SharedPreferences.Editor subsEditor = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit();
                            subsEditor.putString("SUBSCRIPTIONS_JSON", subsRaw);
                            subsEditor.apply();

                            boolean hasSubsNow = VpnDataManager.hasActiveSubscription(subsRaw);

                            AppContext.updateSubscriptions(subsRaw);
                            BaseOptions.applySubscriptions(service, subsRaw);

                            // Losing the last active subscription posts one task, while gaining
                            // one in LIMITED mode posts a StatusRunnable with the new list. The
                            // work is posted to mainHandler because this method runs on a
                            // background thread.
                            if (!hasSubsNow && hadActiveSubs) {
                                Log.w("GoFetch", "Подписка закончилась во время активной сессии.");
                                service.mainHandler.post(new GoFetchVpnTask(service, 1));
                            } else if (!hadActiveSubs && hasSubsNow) {
                                String rawMode = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                                        .getString("CLIENT_SUBSCRIPTION_MODE", null);

                                SubscriptionMode targetMode = null;

                                for (SubscriptionMode candidateMode : SubscriptionMode.all()) {
                                    if (Intrinsics.areEqual(candidateMode.getKey(), rawMode)) {
                                        targetMode = candidateMode;
                                        break;
                                    }
                                }

                                if ((targetMode != null ? targetMode : SubscriptionMode.NORMAL) == SubscriptionMode.LIMITED) {
                                    service.mainHandler.post(new StatusRunnable(service, subsRaw));
                                }
                            }

                            // This task is posted whenever a subscriptions array was returned,
                            // whether or not the active state changed.
                            service.mainHandler.post(new GoFetchVpnTask(service, 2));
                        }

                        JSONArray offersArray = jsonResponse.optJSONArray("quest_offers");
                        // Quest offers are applied on every "ok" reply, and a missing array is
                        // passed on as null.
                        AmountFormatter.applyQuestOffers(service, offersArray != null ? offersArray.toString() : null, "heartbeat");

                        JSONArray resultsArray = jsonResponse.optJSONArray("quest_completion_results");

                        if (resultsArray != null) {
                            int len = resultsArray.length();

                            for (int i = 0; i < len; i++) {
                                JSONObject result = resultsArray.getJSONObject(i);
                                String offerId = result.optString("questOfferId", "");

                                // Each result with a non-empty offer id is removed from the
                                // awaiting rewards, whether it succeeded or not. The success flag
                                // is only logged.
                                if (offerId.length() != 0) {
                                    boolean isSuccess = result.optBoolean("success", false);

                                    Log.i("GoFetch", "[QUEST] Результат отложенного отчёта через heartbeat: questOfferId=" + offerId + ", success=" + isSuccess);
                                    QuestManager.removeAwaitingReward(offerId);
                                }
                            }
                        }

                        JSONObject appConfig = jsonResponse.optJSONObject("appConfig");

                        if (appConfig != null) {
                            VpnDataManager.applyAppConfig(appConfig.toString(), "heartbeat");
                            Log.i("GoFetch", "Remote config приложения обновлён с сервера.");
                        }

                        JSONArray supportRepliesArray = jsonResponse.optJSONArray("support_replies");
                        if (supportRepliesArray != null && supportRepliesArray.length() > 0) {
                            SupportReplies.deliver(service, supportRepliesArray);
                        }

                        JSONArray commandsArray = jsonResponse.optJSONArray("commands");
                        if (commandsArray != null && commandsArray.length() > 0) {
                            // handleCommands can throw JSONException for an element that is not an
                            // object. The catch below logs it as a network error.
                            service.handleCommands(commandsArray);
                        }
                    } else {
                        Log.w("GoFetch", "Сервер вернул статус ошибки при опросе: " + status);
                    }
                } else {
                    Log.w("GoFetch", "Ошибка сервера при опросе через VPN: HTTP " + responseCode);
                }
            } catch (Exception networkErr) {
                // This catch also covers JSON parsing errors, and the finally block closes the
                // connection on every path that opened one.
                Log.e("GoFetch", "Ошибка сети при опросе через VPN (SOCKS5 по IP): " + networkErr.getMessage() + " (адрес: https://" + gatewayIp + ":443/api/v2/heartbeat, домен: " + gatewayDomain + ")");
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    public final void handleCommands(JSONArray commands) throws JSONException {
        int i = 0;
        int len = commands.length();

        while (i < len) {
            // The index is advanced before the command is handled, so an ignored command still
            // moves the loop to the next one.
            JSONObject cmd = commands.getJSONObject(i);
            i++;

            String type = cmd.optString("type", "");
            String reason = cmd.optString("reason", "");

            // Only "stop" commands are acted on, and other types are skipped.
            if (Intrinsics.areEqual(type, "stop")) {
                SharedPreferences prefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
                String rawMode = prefs.getString("CLIENT_SUBSCRIPTION_MODE", null);

                SubscriptionMode mode = null;

                for (SubscriptionMode candidateMode : SubscriptionMode.all()) {
                    boolean keyMatches = Intrinsics.areEqual(candidateMode.getKey(), rawMode);
                    if (keyMatches) {
                        mode = candidateMode;
                        break;
                    }
                }

                SubscriptionMode safeMode = mode != null ? mode : SubscriptionMode.NORMAL;

                // Outside LIMITED mode, a stop posts a StatusRunnable with the reason to the main
                // looper and returns, so later commands in the same array are not handled. In
                // LIMITED mode the stop is logged and skipped, and the loop goes on.
                if (safeMode != SubscriptionMode.LIMITED) {
                    Log.w("GoFetch", "Получена команда STOP от сервера. Причина: " + reason);

                    StatusRunnable expTask = new StatusRunnable(reason, this);
                    mainHandler.post(expTask);
                    return;
                }

                Log.i("GoFetch", "Получена команда STOP от сервера (причина: " + reason + "), но клиент уже в LIMITED-режиме — игнорируем.");
            }
        }
    }
}
