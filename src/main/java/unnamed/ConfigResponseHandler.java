/*
 * Handles one reply to a configuration request for the VPN service and decides what happens next.
 * Replies are acted on only while the service state is an ErrorVpnState. A success stores the
 * token, optional first-registration settings, the filtered server list, app config, subscriptions
 * and quest offers, then starts a tunnel, disconnects, or requests config again in NORMAL mode. A
 * network-unavailable error triggers another fetch attempt with the captured values, and any other
 * error code is mapped to a localized message passed to failWithError. The constructor captures
 * everything the callback needs, since invoke receives only the response.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.example.gofetch.avatars.AvatarEvent;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields are copied from the caller so the callback can log the iteration, save the gateway
 * and repeat the fetch with the same token, port and domain flag.
 */
public final class ConfigResponseHandler implements Function1 {
    public final GoFetchVpnService service;
    public final int iteration;
    public final String ip;
    public final int port;
    public final String xToken;
    public final boolean tryDomainFirst;
    public final String region;
    public final boolean reuseSocket;

    public ConfigResponseHandler(GoFetchVpnService service, int iteration, String ip, int port, String xToken, boolean tryDomainFirst, String region, boolean reuseSocket) {
        this.service = service;
        this.iteration = iteration;
        this.ip = ip;
        this.port = port;
        this.xToken = xToken;
        this.tryDomainFirst = tryDomainFirst;
        this.region = region;
        this.reuseSocket = reuseSocket;
    }

    @Override
    public final Object invoke(Object response) {
        ConfigResponse configResponse = (ConfigResponse) response;
        // Outside ErrorVpnState the response is dropped and only isManualSwitch is reset.
        if (!(GoFetchVpnService.state instanceof ErrorVpnState)) {
            service.isManualSwitch = false;
        } else {
            if (configResponse.success) {
                Log.i("GoFetch", "Итерация " + iteration + ": Подключение успешно завершено!");
                // Removing the pending retry keeps a scheduled attempt from running after this one
                // has succeeded.
                GoFetchVpnTask retryTask = service.pendingRetryTask;
                if (retryTask != null) {
                    service.mainHandler.removeCallbacks(retryTask);
                }
                // First registration is checked before the token is written, since after the write
                // the stored token is no longer null.
                boolean firstRegistration = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "token", null) == null;
                xToken.getClass();
                AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putString("token", xToken).apply();
                if (firstRegistration) {
                    String body = configResponse.appConfig;
                    boolean forcedRouting = false;
                    try {
                        // An appConfig that is malformed or not JSON leaves forcedRouting false
                        // instead of failing the whole response.
                        forcedRouting = new JSONObject(body).optBoolean("forcedRouting", false);
                    } catch (Exception ignored) {
                    }
                    Log.i("GoFetch", "[FORCED_ROUTING] первая регистрация, forcedRouting=" + forcedRouting);
                    if (forcedRouting) {
                        AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("FORCED_ROUTING_FLAG", true).apply();
                        PackageManager packageManager = service.getApplicationContext().getPackageManager();
                        // PopularApps.names supplies the candidate package names, and this app's
                        // own package is skipped.
                        Iterable packages = PopularApps.names;
                        ArrayList installedApps = new ArrayList();
                        // Keep only the listed apps that are installed, except this app itself.
                        for (Object candidate : packages) {
                            String packageName = (String) candidate;
                            if (!Intrinsics.areEqual(packageName, service.getPackageName())) {
                                packageManager.getClass();
                                try {
                                    // getApplicationInfo throws NameNotFoundException for a
                                    // package that is not installed, which skips that candidate.
                                    packageManager.getApplicationInfo(packageName, 0);
                                } catch (PackageManager.NameNotFoundException ignored) {
                                    continue;
                                }
                                installedApps.add(candidate);
                            }
                        }
                        // Converting to a set drops duplicate names. If none are installed,
                        // FORCED_ROUTING_FLAG stays set but the routing mode and app list are left
                        // unchanged.
                        Set set = CollectionsKt.toSet(installedApps);
                        if (set.isEmpty()) {
                            Log.w("GoFetch", "[FORCED_ROUTING] ни одного приложения из списка не установлено — режим не включаем");
                        } else {
                            // The include set, the SELECTED_ONLY mode and a pending-notice flag
                            // are written through separate apply calls.
                            AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putStringSet("ROUTING_INCLUDE_APPS", set).apply();
                            SelectionMode selectionMode = SelectionMode.SELECTED_ONLY;
                            AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putString("ROUTING_MODE", selectionMode.getStorageKey()).apply();
                            AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("FORCED_ROUTING_NOTICE_PENDING", true).apply();
                            Log.i("GoFetch", "[FORCED_ROUTING] включён режим «Только выбранные»: " + set.size() + " приложений");
                        }
                    }
                    // The contains check keeps an existing first-registration timestamp from being
                    // overwritten.
                    if (!AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).contains("ADS_FIRST_REGISTRATION_AT_MS")) {
                        LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putLong("ADS_FIRST_REGISTRATION_AT_MS", System.currentTimeMillis()).apply();
                        Log.i("GoFetch", "[ADS] первая регистрация: реклама будет доступна не раньше чем через 60 мин");
                    }
                }
                VpnDataManager dataManager = VpnDataManager.maintenanceInstance;
                // The gateway that answered successfully is saved together with its region and
                // socket-reuse flag.
                VpnDataManager.saveGateway(ip, region, reuseSocket);
                if (service.isManualSwitch) {
                    // A manual server refresh clears the maintenance marks under the QuestManager
                    // lock and cancels notification 2003 before new marks are taken from
                    // appConfig.
                    synchronized (QuestManager.instance) {
                        Log.i("GoFetch", "[MAINTENANCE] пометки сняты (ручное обновление серверов)");
                        QuestManager.getSharedSettings().edit().remove("MAINTENANCE_MARKS_JSON").remove("MAINTENANCE_NOTIFIED_IDS").apply();
                    }
                    Object systemService = service.getSystemService("notification");
                    systemService.getClass();
                    ((NotificationManager) systemService).cancel(2003);
                }
                // Maintenance marks are set from appConfig on every success, after any
                // manual-refresh reset above.
                QuestManager.instance.markMaintenanceServers(configResponse.appConfig);
                String servers = configResponse.servers;
                // Filtering, choosing the active server and saving both keys happen under the
                // dataManager lock, so the id and the list are written together.
                synchronized (dataManager) {
                    String filteredServers = VpnDataManager.filterMaintenanceServers(VpnDataManager.filterSupportedEngines(servers));
                    String topServerId = null;
                    // Pick the server with the lowest priority value.
                    try {
                        // The lowest priority wins and ties keep the earlier entry, so for
                        // priorities 5, 2, 2 the second server is chosen. Servers without a
                        // priority count as MAX_VALUE and are never chosen. A list where none has
                        // a priority, an empty list or a parse error therefore stores an empty id.
                        JSONArray serverArray = new JSONArray(filteredServers);
                        int length = serverArray.length();
                        int bestPriority = Integer.MAX_VALUE;
                        for (int index = 0; index < length; index++) {
                            JSONObject server = serverArray.getJSONObject(index);
                            int priority = server.optInt("priority", Integer.MAX_VALUE);
                            if (priority < bestPriority) {
                                topServerId = server.optString("id");
                                bestPriority = priority;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        topServerId = null;
                    }
                    if (topServerId == null) {
                        topServerId = "";
                    }
                    SharedPreferences vpnPrefs = VpnDataManager.getVpnPrefs();
                    SharedPreferences.Editor serverEditor = vpnPrefs.edit();
                    serverEditor.putString("active_server_id", topServerId);
                    serverEditor.putString("servers_json", filteredServers);
                    serverEditor.apply();
                }
                if (configResponse.appConfig.length() > 0) {
                    VpnDataManager.applyAppConfig(configResponse.appConfig, "/config");
                }
                // The flag is reset here so the broadcast goes out once. Listeners get the saved
                // servers_json, or "[]" when none is stored.
                if (service.isManualSwitch) {
                    service.isManualSwitch = false;
                    Intent intent = new Intent("SERVERS_MANUALLY_REFRESHED");
                    String serversJson = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "servers_json", null);
                    intent.putExtra("servers_json", serversJson != null ? serversJson : "[]");
                    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                }
                String subscriptions = configResponse.subscriptions;
                SharedPreferences subscriptionPrefs = VpnDataManager.getVpnPrefs();
                SharedPreferences.Editor subscriptionEditor = subscriptionPrefs.edit();
                subscriptionEditor.putString("SUBSCRIPTIONS_JSON", subscriptions);
                subscriptionEditor.apply();
                // Subscriptions are saved to preferences as raw JSON before being applied to the
                // service and to AppContext.
                BaseOptions.applySubscriptions(service, configResponse.subscriptions);
                // Monitoring is stopped before the subscription list is updated and started again
                // afterwards, so it restarts with the new subscriptions.
                BaseOptions.stopMonitoring(service);
                AppContext.updateSubscriptions(configResponse.subscriptions);
                BaseOptions.startMonitoring(service);
                AmountFormatter.applyQuestOffers(service, configResponse.questOffers, "/config");
                boolean hasActiveSubscription = VpnDataManager.hasActiveSubscription(configResponse.subscriptions);
                boolean limitedMode = AmountFormatter.currentMode() == SubscriptionMode.LIMITED;
                // An active subscription in LIMITED mode requests config again in NORMAL mode.
                // Neither active nor LIMITED disconnects with the NoActiveSubscriptionChoice
                // event. Either one alone connects to the stored active server.
                if (!hasActiveSubscription || !limitedMode) {
                    if (!hasActiveSubscription && !limitedMode) {
                        service.isManualSwitch = false;
                        service.setState(DisconnectedState.INSTANCE, AvatarEvent.NoActiveSubscriptionChoice.INSTANCE);
                    } else {
                        String activeServerId = VpnDataManager.getActiveServerId();
                        // A missing active id, or an id not found in the saved list, ends with the
                        // no-server-configs error.
                        JSONObject serverJson = activeServerId == null ? null : VpnDataManager.findServerJson(activeServerId);
                        if (serverJson == null) {
                            String message = service.getString(R.string.err_no_server_configs);
                            message.getClass();
                            // failWithError receives a null event here, unlike the business-error
                            // path.
                            service.failWithError(message, null);
                        } else {
                            String engineName = serverJson.optString("engineType", "");
                            String configData = serverJson.optString("configData", "");
                            EngineType engineType = null;
                            try {
                                engineName.getClass();
                                // The name is upper-cased with Locale.ROOT and dashes become
                                // underscores, so "x-y" is looked up as X_Y; an unknown name
                                // leaves engineType null.
                                String upperName = engineName.toUpperCase(Locale.ROOT);
                                engineType = EngineType.valueOf(StringsKt.replace(upperName, "-", "_", false));
                            } catch (IllegalArgumentException ignored) {
                            }
                            // Either an unknown engine or empty configData fails with the
                            // unsupported-engine message, which names the raw engine type.
                            if (engineType == null || configData.length() <= 0) {
                                String message = service.getString(R.string.err_unsupported_engine, engineName);
                                message.getClass();
                                service.failWithError(message, null);
                            } else {
                                Log.i("GoFetch", "Успешная синхронизация. Запуск ядра: " + engineType);
                                service.setupTunnel(engineType, configData, 1);
                            }
                        }
                    }
                } else {
                    // The mode is stored as NORMAL before fetchConfigAttempt is called with 1 and
                    // false in place of the captured port and domain flag.
                    SubscriptionMode subscriptionMode = SubscriptionMode.NORMAL;
                    LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("CLIENT_SUBSCRIPTION_MODE", subscriptionMode.getKey()).apply();
                    Log.i("GoFetch", "Обнаружена активная подписка в LIMITED-режиме — запрашиваем обычные серверы...");
                    service.fetchConfigAttempt(xToken, 1, false);
                }
            } else if (configResponse.errorCode.equals("ERR_NETWORK_UNAVAILABLE")) {
                Log.w("GoFetch", "Итерация " + iteration + ": Сеть недоступна по IP " + ip + ". Переходим к следующей...");
                // The retry reuses the captured token, port and tryDomainFirst values unchanged.
                service.fetchConfigAttempt(xToken, port, tryDomainFirst);
            } else {
                Log.e("GoFetch", "Итерация " + iteration + ": Сервер ответил бизнес-ошибкой: " + configResponse.errorCode + ". Досрочный выход.");
                String errorCode = configResponse.errorCode;
                ApiErrorCode.Companion.getClass();
                // An error code the parser does not recognise gives null and falls back to the
                // generic server-issue message, as does any code without its own case.
                ApiErrorCode code = ApiErrorParser.parse(errorCode);
                int messageRes;
                if (code == null) {
                    messageRes = R.string.err_generic_server_issue;
                } else {
                    switch (code) {
                        case NO_ACTIVE_SUBSCRIPTION:
                            messageRes = R.string.err_no_active_subscription;
                            break;
                        case TOO_MANY_REQUESTS:
                            messageRes = R.string.err_too_many_requests;
                            break;
                        case NETWORK_UNAVAILABLE:
                            messageRes = R.string.err_network_unavailable;
                            break;
                        case REFERRAL_NOT_NEW_USER:
                            messageRes = R.string.err_referral_not_new_user;
                            break;
                        case REFERRAL_ALREADY_USED:
                            messageRes = R.string.err_referral_already_used;
                            break;
                        case REFERRAL_OWN_KEY:
                            messageRes = R.string.err_referral_own_key;
                            break;
                        default:
                            messageRes = R.string.err_generic_server_issue;
                            break;
                    }
                }
                // Only the NO_ACTIVE_SUBSCRIPTION code adds the SubscriptionExpired event to the
                // failure; every other error passes null.
                AvatarEvent.SubscriptionExpired expired = configResponse.errorCode.equals(ApiErrorCode.NO_ACTIVE_SUBSCRIPTION.getCode())
                        ? AvatarEvent.SubscriptionExpired.INSTANCE : null;
                String message = service.getString(messageRes);
                message.getClass();
                service.failWithError(message, expired);
            }
        }
        // Every path returns Unit, so the caller gets no status back.
        return UnitValue.INSTANCE;
    }
}
