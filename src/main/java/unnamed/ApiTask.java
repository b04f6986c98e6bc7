/*
 * Runs one of five background jobs picked by mode, with the untyped fields cast to the argument
 * types that job needs. Mode 0 gets a background pattern bitmap from the memory cache, a cached
 * PNG file or the renderer, and posts it. Mode 1 spaces out config requests, posts a JSON body to
 * the config endpoint and sends the outcome to the main handler. A success outcome goes as a new
 * mode 2 task, which calls the response handler there. Mode 3 and every other value try a key
 * activation or a support message through the VPN first, then send it directly.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.LruCache;

import com.example.gofetch.vpn.GoFetchVpnService;

import java.io.File;
import java.util.Iterator;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiTask implements Runnable {
    /**
     * Picks the branch in run: 0 loads a background, 1 requests the config, 2 delivers a config, 3
     * activates a key, and any other value sends a support message.
     */
    public final int mode;
    public final String address;
    /**
     * These four slots have no fixed meaning; run casts them per mode, so in mode 1 primary is the
     * host, secondary the service, tertiary the token and callback the response handler.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object callback;

    /**
     * The sink is stored as callback and cast per mode in run, so a value of the wrong type fails
     * with a ClassCastException only when the task runs.
     */
    public ApiTask(String address, Object primary, Object secondary, Object tertiary, kotlin.Function<?> sink, int mode) {
        this.mode = mode;
        this.address = address;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.callback = sink;
    }

    /**
     * Builds the mode 2 task that hands a parsed config to responseHandler. The servers list goes
     * in address and appConfig goes in callback.
     */
    public ApiTask(ConfigResponseHandler responseHandler, String servers, String subscriptions, String questOffers, String appConfig) {
        this.mode = 2;
        this.primary = responseHandler;
        this.address = servers;
        this.secondary = subscriptions;
        this.tertiary = questOffers;
        this.callback = appConfig;
    }

    @Override
    public final void run() {
        Object entry;
        String storedMode;
        switch (this.mode) {
            case 0:
                String patternName = this.address;
                Context context = (Context) this.primary;
                ConstellationRenderer renderer = (ConstellationRenderer) this.secondary;
                BitmapCallback bitmapCallback = (BitmapCallback) this.tertiary;
                FailureSink failureSink = (FailureSink) this.callback;
                // Results and failures are posted to this handler rather than delivered on the
                // worker thread.
                Handler handler = BackgroundCache.handler;
                try {
                    LruCache cache = BackgroundCache.cache;
                    // A memory cache hit skips the file and the renderer, and leaves rendered
                    // false, so nothing is written back to disk.
                    Bitmap bitmap = (Bitmap) cache.get(patternName);
                    boolean rendered = false;
                    if (bitmap == null) {
                        long started = SystemClock.elapsedRealtime();
                        // The file is cacheDir/bg_patterns/<patternName>.png, so the pattern name
                        // must be usable as a file name.
                        File file = new File(new File(context.getCacheDir(), "bg_patterns"), patternName.concat(".png"));
                        if (file.exists()) {
                            try {
                                // A decode error is swallowed and leaves bitmap null, which is
                                // then treated like a missing file.
                                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            } catch (Throwable unused) {
                            }
                            // A readable file gets its modification time refreshed, while an
                            // unreadable one is deleted so the next call renders it again instead
                            // of failing to decode it again.
                            if (bitmap != null) {
                                file.setLastModified(System.currentTimeMillis());
                            } else {
                                file.delete();
                            }
                        }
                        if (bitmap != null) {
                            Log.i("GoFetch", "[BACKGROUND] " + patternName + " загружен из файла за " + (SystemClock.elapsedRealtime() - started) + " мс");
                            rendered = false;
                        } else {
                            // The renderer is used when there is no file or the file could not be
                            // decoded.
                            bitmap = (Bitmap) renderer.invoke();
                            Log.i("GoFetch", "[BACKGROUND] " + patternName + " создан за " + (SystemClock.elapsedRealtime() - started) + " мс");
                            rendered = true;
                        }
                        cache.put(patternName, bitmap);
                    }
                    // The bitmap is posted before the disk write, so the caller does not wait for
                    // saveToFile.
                    handler.post(new DispatchRunnable2(bitmapCallback, 7, bitmap));
                    // Bitmaps loaded from a file are already on disk, so only freshly rendered
                    // ones are saved.
                    if (rendered) {
                        BackgroundCache.saveToFile(context, patternName, bitmap);
                    }
                    return;
                } catch (Throwable th) {
                    String simpleName = th.getClass().getSimpleName();
                    String message = th.getMessage();
                    Log.w("GoFetch", "[BACKGROUND] не удалось подготовить узор " + patternName + ": " + simpleName + ": " + message);
                    handler.post(new LoadAppsTask(5, failureSink));
                    return;
                }
            case 1:
                String ip = this.address;
                String host = (String) this.primary;
                GoFetchVpnService goFetchVpnService = (GoFetchVpnService) this.secondary;
                String token = (String) this.tertiary;
                ConfigResponseHandler responseHandler = (ConfigResponseHandler) this.callback;
                // Keeps config requests at least CONFIG_MIN_INTERVAL_MS apart; an interrupted wait leaves the timestamp as is
                synchronized (GoFetchVpnService.configRequestLock) {
                    // With a 1000 ms interval and a last request 300 ms ago, this thread sleeps
                    // 700 ms while holding the lock, so other callers queue behind it.
                    long elapsed = SystemClock.elapsedRealtime() - GoFetchVpnService.lastConfigRequestMs;
                    long minInterval = GoFetchVpnService.CONFIG_MIN_INTERVAL_MS;
                    boolean interrupted = false;
                    if (elapsed < minInterval) {
                        long wait = minInterval - elapsed;
                        Log.i("GoFetch", "[CONFIG_RATE_LIMIT] Ожидаем " + wait + "мс...");
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException unused) {
                            interrupted = true;
                        }
                    }
                    if (!interrupted) {
                        GoFetchVpnService.lastConfigRequestMs = SystemClock.elapsedRealtime();
                    }
                }
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("token", token);
                    requestBody.put("appVersion", AppContext.appVersion(goFetchVpnService));
                    String osVersion = Build.VERSION.RELEASE;
                    if (osVersion == null) {
                        osVersion = "Unknown";
                    }
                    requestBody.put("osVersion", osVersion);
                    requestBody.put("deviceModel", AppContext.deviceModel());
                    // Google services count as present if the package manager finds their package,
                    // and NameNotFoundException leaves the flag false.
                    boolean hasGoogleServices = false;
                    try {
                        goFetchVpnService.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                        hasGoogleServices = true;
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                    requestBody.put("hasGoogleServices", hasGoogleServices);
                    requestBody.put("distributionChannel", "apk_site");
                    // The stored key is matched against every SubscriptionMode, and a missing
                    // preference or an unknown key falls back to NORMAL.
                    storedMode = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("CLIENT_SUBSCRIPTION_MODE", null);
                    Iterator it = SubscriptionMode.all().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            entry = null;
                            break;
                        }
                        entry = it.next();
                        if (Intrinsics.areEqual(((SubscriptionMode) entry).getKey(), storedMode)) {
                            break;
                        }
                    }
                    SubscriptionMode subscriptionMode = (SubscriptionMode) entry;
                    SubscriptionMode mode = subscriptionMode != null ? subscriptionMode : SubscriptionMode.NORMAL;
                    // Only LIMITED sets limitedMode, so NORMAL and any other mode send false.
                    requestBody.put("limitedMode", mode == SubscriptionMode.LIMITED);
                    Log.i("GoFetch", "Запрос конфига: IP=" + ip + ", домен/SNI=" + host);
                    String requestText = requestBody.toString();
                    // The request uses no extra headers and 4000 ms for both timeouts.
                    HttpResponse response = HttpClient.request(ip, host, "/api/v2/config", requestText, MapsKt.emptyMap(), null, 4000, 4000);
                    int code = response.code;
                    // Any 2xx status is parsed as JSON, so a non-JSON body throws and is reported
                    // through the network error path.
                    if (200 <= code && code < 300) {
                        JSONObject responseJson = new JSONObject(response.body);
                        JSONArray subscriptionsArray = responseJson.optJSONArray("subscriptions");
                        String subscriptions;
                        // A missing subscriptions array becomes the text [], and servers is
                        // handled the same way below.
                        if (subscriptionsArray == null || (subscriptions = subscriptionsArray.toString()) == null) {
                            subscriptions = "[]";
                        }
                        if (responseJson.optBoolean("success", false)) {
                            JSONArray serversArray = responseJson.optJSONArray("servers");
                            String servers;
                            if (serversArray == null || (servers = serversArray.toString()) == null) {
                                servers = "[]";
                            }
                            JSONArray questOffersArray = responseJson.optJSONArray("quest_offers");
                            // questOffers may stay null, while a missing appConfig becomes an
                            // empty string.
                            String questOffers = questOffersArray != null ? questOffersArray.toString() : null;
                            JSONObject appConfigJson = responseJson.optJSONObject("appConfig");
                            String appConfig = appConfigJson != null ? appConfigJson.toString() : null;
                            if (appConfig == null) {
                                appConfig = "";
                            }
                            GoFetchVpnService.logDebugConfig(servers, subscriptions);
                            // The result goes through a mode 2 task on mainHandler, so
                            // responseHandler runs on the main thread.
                            goFetchVpnService.mainHandler.post(new ApiTask(responseHandler, servers, subscriptions, questOffers, appConfig));
                            return;
                        }
                        // A 2xx reply whose success flag is false or absent reports errorCode,
                        // with ERR_UNKNOWN when the server gave none.
                        String errorCode = responseJson.optString("errorCode", "ERR_UNKNOWN");
                        Log.e("GoFetch", "Ошибка API от сервера биллинга: " + errorCode);
                        goFetchVpnService.mainHandler.post(new DispatchRunnable2(responseHandler, 12, errorCode));
                        return;
                    }
                    Log.e("GoFetch", "Ошибка на веб-сервере: HTTP " + code);
                    // A non-2xx status posts CallbackMessage with 0, while the exception path
                    // below posts 1, so the handler can tell an HTTP error from a failed request.
                    goFetchVpnService.mainHandler.post(new CallbackMessage(responseHandler, 0));
                    return;
                } catch (Exception e) {
                    Log.e("GoFetch", "Ошибка сетевого запроса: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                    goFetchVpnService.mainHandler.post(new CallbackMessage(responseHandler, 1));
                    return;
                }
            case 2:
                ((ConfigResponseHandler) this.primary).invoke(new ConfigResponse(true, this.address, (String) this.secondary, null, (String) this.tertiary, (String) this.callback, 8));
                return;
            case 3:
                String activationIp = this.address;
                String activationHost = (String) this.primary;
                String activationKey = (String) this.secondary;
                JSONObject activationBody = (JSONObject) this.tertiary;
                ResultCallback socks5Callback = (ResultCallback) this.callback;
                // A terminal result from the VPN attempt is final whether it succeeded or not, and
                // only a non-terminal one triggers the direct retry. The callback runs on this
                // worker thread, not on a handler.
                SendResult viaVpn = AvatarHelpers.redeemKey(activationIp, activationHost, activationKey, activationBody, true);
                if (viaVpn.isTerminal) {
                    AvatarHelpers.logKeyResponse("SOCKS5", viaVpn);
                    socks5Callback.invoke(Boolean.valueOf(viaVpn.isSuccess), viaVpn.subscriptionsJson, viaVpn.errorCode);
                    return;
                }
                Log.w("GoFetch", "[KEY] Активация через VPN не удалась, пробуем напрямую...");
                SendResult direct = AvatarHelpers.redeemKey(activationIp, activationHost, activationKey, activationBody, false);
                AvatarHelpers.logKeyResponse("напрямую", direct);
                socks5Callback.invoke(Boolean.valueOf(direct.isSuccess), direct.subscriptionsJson, direct.errorCode);
                return;
            default:
                String supportIp = this.address;
                String supportHost = (String) this.primary;
                String supportText = (String) this.secondary;
                JSONObject supportBody = (JSONObject) this.tertiary;
                ResultCallback supportCallback = (ResultCallback) this.callback;
                // A VPN success reports its messageId with a null error, and otherwise the direct
                // attempt's success, messageId and error are passed on as they are.
                SupportSendResult supportViaVpn = DistributionSampler.sendSupportRequest(supportIp, supportHost, supportText, supportBody, true);
                if (supportViaVpn.success) {
                    supportCallback.invoke(Boolean.TRUE, supportViaVpn.messageId, null);
                    return;
                }
                Log.w("GoFetch", "Отправка в поддержку через VPN не удалась, пробуем напрямую...");
                SupportSendResult supportDirect = DistributionSampler.sendSupportRequest(supportIp, supportHost, supportText, supportBody, false);
                supportCallback.invoke(Boolean.valueOf(supportDirect.success), supportDirect.messageId, supportDirect.error);
                return;
        }
    }
}
