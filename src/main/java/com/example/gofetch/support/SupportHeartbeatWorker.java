/*
 * Runs in the background while the user waits for a support reply, for up to 24 hours from
 * SUPPORT_AWAITING_SINCE_MS. Inside that window, if LAST_SUCCESSFUL_HEARTBEAT_MS is missing or too
 * old, sendHeartbeat posts a heartbeat straight to the cached gateway, records the success time
 * and passes any support_replies to SupportReplies.deliver. doWork then schedules its own next run
 * through BaseRange.schedule, so the chain of runs ends once the window closes.
 */
package com.example.gofetch.support;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import unnamed.HttpClient;
import unnamed.SupportReplies;
import unnamed.AppContext;
import unnamed.BaseRange;
import unnamed.HttpResponse;
import unnamed.VpnDataManager;

/**
 * Фоновая проверка ответов поддержки: пока пользователь ждёт ответа (не дольше суток),
 * при устаревшем или отсутствующем штатном heartbeat отправляет heartbeat напрямую,
 * в обход VPN, и планирует следующий запуск.
 */
public final class SupportHeartbeatWorker extends Worker {

    public SupportHeartbeatWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        try {
            long awaitingSince = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                    .getLong("SUPPORT_AWAITING_SINCE_MS", 0);
            // 0 means no wait is recorded; 86400000 ms is 24 hours. Example: a wait started 25
            // hours ago gives false, and the worker returns without rescheduling.
            boolean awaiting = awaitingSince != 0
                    && System.currentTimeMillis() - awaitingSince < 86400000L;

            if (awaiting) {
                // Staleness limit: 600000 ms (10 min) while the wait is under 3600000 ms (1 h),
                // 1200000 ms (20 min) after that. Example: wait started 30 min ago, last heartbeat
                // 12 min ago, so age 720000 ≥ 600000 and a direct send follows.
                long fallbackDelay = System.currentTimeMillis()
                        - AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                        .getLong("SUPPORT_AWAITING_SINCE_MS", 0) < 3600000L
                        ? 600000L : 1200000L;
                long lastHeartbeat = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                        .getLong("LAST_SUCCESSFUL_HEARTBEAT_MS", 0);
                long now = System.currentTimeMillis();
                long age = now - lastHeartbeat;
                // A stored value of 0 means no heartbeat was ever recorded, which always leads to
                // a direct send.
                if (lastHeartbeat > 0L && age < fallbackDelay) {
                    // Штатный heartbeat свежий — прямой запрос не нужен
                    Log.i("GoFetch", "Штатный heartbeat свежий (" + age + "мс назад), " +
                            "прямой запрос не нужен");
                } else {
                    Log.i("GoFetch", "Штатный heartbeat устарел или отсутствует — пробуем " +
                            "напрямую, в обход VPN");
                    sendHeartbeat();
                }

            } else {
                Log.i("GoFetch", "Окно ожидания ответа поддержки закрыто, " +
                        "SupportHeartbeatWorker завершает работу");
                // Returning here skips the scheduling below, which is what ends the chain.
                return Result.success();
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed so that the rescheduling below still runs.
            Log.e("GoFetch", "Ошибка в SupportHeartbeatWorker: " + ex.getMessage(), ex);
        }

        // Re-read at the current time, because the try block may have thrown before or during the
        // send.
        long awaitingSince = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                .getLong("SUPPORT_AWAITING_SINCE_MS", 0);
        boolean awaiting = awaitingSince != 0
                && System.currentTimeMillis() - awaitingSince < 86400000L;

        if (awaiting) {
            // Next run after 900000 ms (15 min) during the first hour of waiting, 1800000 ms (30
            // min) after it; e.g. 2 hours in, the delay is 30 min.
            long baseDelay = System.currentTimeMillis()
                    - AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                    .getLong("SUPPORT_AWAITING_SINCE_MS", 0) < 3600000L
                    ? 900000L : 1800000L;
            // Планируем следующий запуск, пока ожидание ответа не истекло
            BaseRange.schedule(baseDelay);
        }
        // Success is returned even after an exception; further runs come from BaseRange.schedule
        // above.
        return Result.success();
    }

    /**
     * Отправляет heartbeat напрямую на закэшированный шлюз и передаёт полученные
     * ответы поддержки на обработку.
     */
    public static void sendHeartbeat() {
        // If any of the token, gateway IP or gateway domain is null or empty, it logs and returns
        // without a request.
        String token = VpnDataManager.getVpnPrefs().getString("token", null);
        String gatewayIp = VpnDataManager.getVpnPrefs().getString("GATEWAY_IP", null);
        String gatewayDomain = VpnDataManager.getVpnPrefs().getString("GATEWAY_DOMAIN", null);
        if (token == null || token.length() == 0 || gatewayIp == null || gatewayIp.length() == 0
                || gatewayDomain == null || gatewayDomain.length() == 0) {
            Log.w("GoFetch", "Фоновая проверка невозможна: нет токена/шлюза в кэше");
            return;
        }
        try {
            String body = new JSONObject()
                    .put("token", token).put("need_subscriptions", false)
                    .put("distributionChannel", "apk_site")
                    .toString();
            Map<String, String> headers = Collections.singletonMap("X-Client-Token", token);
            HttpResponse response = HttpClient.request(
                    gatewayIp, gatewayDomain, "/api/v2/heartbeat",
                    body, headers, null, 8000,
                    8000);
            // Any non-2xx code returns without updating the timestamp, so the next doWork still
            // sees a stale heartbeat.
            if (response.code < 200 || response.code >= 300) {
                Log.w("GoFetch", "Фоновый heartbeat напрямую: HTTP " + response.code);
                return;
            }
            JSONObject json = new JSONObject(response.body);
            // optString defaults to "", so a missing status counts as a failure, just like any
            // value other than "ok".
            if (!Intrinsics.areEqual(json.optString("status", ""), "ok")) {
                Log.w("GoFetch", "Фоновый heartbeat напрямую: сервер вернул статус ошибки");
                return;
            }
            // Запоминаем время успешного heartbeat
            long now = System.currentTimeMillis();
            // Written only after a 2xx response with status "ok", and before the replies are
            // handled.
            VpnDataManager.getVpnPrefs().edit().putLong("LAST_SUCCESSFUL_HEARTBEAT_MS", now).apply();
            JSONArray replies = json.optJSONArray("support_replies");
            // A missing or empty support_replies array skips delivery; the heartbeat still counts
            // as successful.
            if (replies != null && replies.length() > 0) {
                SupportReplies.deliver(AppContext.get(), replies);
            }
        } catch (Exception ex) {
            // Any exception, including a JSON parse error in the body, is logged with its class
            // name and swallowed, so doWork carries on to its scheduling.
            Log.w("GoFetch", "Фоновый heartbeat напрямую: " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
        }
    }
}
