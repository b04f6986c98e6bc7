// Stands in for the app backend's gateway API (/api/v2/...): registration, config, heartbeat, keys, devices, support, quests and ad rewards.
package gofetch.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Business errors come back as HTTP 200 with success false (status "error" on the heartbeat) and
 * an errorCode, which is how the app reads them; a body that is not a JSON object is a 400.
 */
final class ApiHandler implements HttpHandler {
    /** The app refuses longer support messages (bytes of UTF-8). */
    static final int SUPPORT_MAX_BYTES = 7692;

    private final GatewayState state;

    ApiHandler(GatewayState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, Json.obj("success", false, "errorCode", "ERR_METHOD_NOT_ALLOWED"));
                return;
            }
            // The whole body is read as UTF-8. Anything that does not parse to a JSON object, such
            // as an array, a bare value or broken text, gives null here and a 400.
            Map<String, Object> req = Json.parseObject(readBody(ex.getRequestBody()));
            if (req == null) {
                send(ex, 400, Json.obj("success", false, "errorCode", "ERR_INVALID_REQUEST"));
                return;
            }
            String token = Json.str(req, "token");
            String headerToken = ex.getRequestHeaders().getFirst("X-Client-Token");
            // The token in the body is required and must not be empty. The X-Client-Token header
            // is optional, but if it is present it must match that token exactly. Heartbeat
            // callers get the same error in their own status/errorCode shape.
            if (token == null || token.isEmpty() || (headerToken != null && !headerToken.equals(token))) {
                send(ex, 200, path.endsWith("/heartbeat")
                        ? Json.obj("status", "error", "errorCode", "ERR_SUPPORT_INVALID_TOKEN")
                        : error("SUPPORT_INVALID_TOKEN"));
                return;
            }
            Map<String, Object> res;
            // Every read and change of the gateway state happens under this one lock, so requests
            // from different clients are handled one at a time.
            synchronized (state) {
                state.requestLog.add(new String[]{token, path});
                state.lastBodies.put(path, req);
                // The last body is kept twice, by path alone and by token plus path, so one
                // client's call can be found even when others hit the same path.
                state.lastBodies.put(token + " " + path, req);
                switch (path) {
                    case "/api/v2/config": res = config(token, req); break;
                    case "/api/v2/heartbeat": res = heartbeat(token, req); break;
                    case "/api/v2/redeem-key": res = redeemKey(token, req); break;
                    case "/api/v2/subscription/devices": res = devices(token, req, null); break;
                    case "/api/v2/subscription/devices/add": res = devices(token, req, "add"); break;
                    case "/api/v2/subscription/devices/remove": res = devices(token, req, "remove"); break;
                    case "/api/v2/support/send": res = supportSend(token, req); break;
                    case "/api/v2/quest/complete": res = questComplete(token, req); break;
                    case "/api/v2/ads/viewed": res = adsViewed(token, req); break;
                    default:
                        send(ex, 404, Json.obj("success", false, "errorCode", "ERR_NOT_FOUND"));
                        return;
                }
            }
            send(ex, 200, res);
        } catch (RuntimeException e) {
            // A field of an unexpected JSON type: answered like a server fault, which the app retries.
            send(ex, 500, Json.obj("success", false, "errorCode", "ERR_INTERNAL_DB"));
        } finally {
            ex.close();
        }
    }

    /** Registers a new token; returns servers for its mode, subscriptions, quest offers and appConfig. */
    private Map<String, Object> config(String token, Map<String, Object> req) {
        GatewayState.Client c = state.client(token);
        if (!state.allow(c, "config")) {
            return error("TOO_MANY_REQUESTS");
        }
        // The device fields change only when deviceModel is sent at all. A config without it keeps
        // the earlier values, and an absent appVersion or osVersion becomes an empty string.
        if (req.containsKey("deviceModel")) {
            c.deviceModel = orEmpty(Json.str(req, "deviceModel"));
            c.appVersion = orEmpty(Json.str(req, "appVersion"));
            c.osVersion = orEmpty(Json.str(req, "osVersion"));
        }
        boolean limited = Json.bool(req, "limitedMode");
        boolean active = state.hasActiveSubscription(token);
        if (limited && !active && !state.limitedModeAllowed) {
            return error("NO_ACTIVE_SUBSCRIPTION");
        }
        // Paid servers need an active subscription; limited mode gets the limited list; a client
        // with neither gets none and offers the user the choice.
        List<Map<String, Object>> servers = new ArrayList<>();
        if (active || limited) {
            for (Map<String, Object> s : state.servers) {
                // An active subscription gets the servers outside the limited list. A limited-mode
                // client without one gets only the servers on it. For example, with servers a, b,
                // c and limited list {c}, active gives [a, b] and limited gives [c].
                if (state.limitedServerIds.contains(s.get("id")) == !active) {
                    servers.add(s);
                }
            }
        }
        List<Map<String, Object>> subs = state.subscriptionsJson(token);
        // This records what the client now holds, so the next heartbeat sends subscriptions only
        // when they differ.
        c.lastSentSubscriptions = Json.write(subs);
        return Json.obj("success", true, "servers", servers, "subscriptions", subs,
                "quest_offers", state.offersJson(c), "appConfig", state.appConfig(c));
    }

    private Map<String, Object> heartbeat(String token, Map<String, Object> req) {
        GatewayState.Client c = state.clients.get(token);
        if (c == null) {
            return Json.obj("status", "error", "errorCode", "ERR_SUPPORT_INVALID_TOKEN");
        }
        if (!state.allow(c, "heartbeat")) {
            return Json.obj("status", "error", "errorCode", "ERR_TOO_MANY_REQUESTS");
        }
        Map<String, Object> res = Json.obj("status", "ok");
        List<Object> results = new ArrayList<>();
        Object pending = req.get("pending_quest_completions");
        if (pending instanceof List) {
            for (Object o : (List<?>) pending) {
                if (o instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> p = (Map<String, Object>) o;
                    String offerId = orEmpty(Json.str(p, "questOfferId"));
                    // An item counts as a success only when completeQuest returns null, meaning no
                    // error code. Items that are not JSON objects are skipped and get no result.
                    results.add(Json.obj("questOfferId", offerId,
                            "success", state.completeQuest(c, offerId, Json.str(p, "taskId"), false) == null));
                }
            }
        }
        // Subscriptions come when asked for, and also whenever they changed since the client last
        // got them (a purchase, a key, a reward, a shared plan, traffic).
        List<Map<String, Object>> subs = state.subscriptionsJson(token);
        String subsText = Json.write(subs);
        if (Json.bool(req, "need_subscriptions") || !subsText.equals(c.lastSentSubscriptions)) {
            res.put("subscriptions", subs);
            c.lastSentSubscriptions = subsText;
        }
        res.put("quest_offers", state.offersJson(c));
        res.put("quest_completion_results", results);
        res.put("appConfig", state.appConfig(c));
        // Queued replies and commands are handed out once, since drain empties each queue as it
        // copies it.
        res.put("support_replies", drain(c.pendingReplies));
        res.put("commands", drain(c.pendingCommands));
        return res;
    }

    private Map<String, Object> redeemKey(String token, Map<String, Object> req) {
        GatewayState.Client c = state.clients.get(token);
        if (c == null) {
            return error("SUPPORT_INVALID_TOKEN");
        }
        if (!state.allow(c, "redeem")) {
            return error("TOO_MANY_REQUESTS");
        }
        String code = orEmpty(Json.str(req, "key")).trim();
        // The prefix is matched without regard to case and then stripped. For example, " GoFetch:
        // ABC " becomes "ABC".
        if (code.toLowerCase(Locale.ROOT).startsWith("gofetch:")) {
            code = code.substring("gofetch:".length()).trim();
        }
        GatewayState.Key key = state.keys.get(code);
        if (key == null || code.isEmpty()) {
            return error("KEY_NOT_FOUND");
        }
        long now = System.currentTimeMillis();
        // An invite key can be redeemed only by a new user: never paid, no invite used before, and
        // registered within newUserWindowMs. Its own inviter cannot redeem it.
        if (key.inviterToken != null) {
            if (key.inviterToken.equals(token)) {
                return error("REFERRAL_OWN_KEY");
            }
            if (key.usesLeft <= 0) {
                return error("REFERRAL_ALREADY_USED");
            }
            if (c.everPaid || c.usedInvite || now - c.registeredAtMs > state.newUserWindowMs) {
                return error("REFERRAL_NOT_NEW_USER");
            }
        } else {
            if (key.redeemedBy.contains(token) || key.usesLeft <= 0) {
                return error("KEY_ALREADY_USED");
            }
        }
        // Expiry is checked after the use checks, so an expired key that has also been used
        // reports the use error.
        if (key.expiresAt != null && key.expiresAt.toEpochMilli() <= now) {
            return error("KEY_EXPIRED");
        }
        // A use is counted and the token recorded before the plan is added. On an invite key the
        // inviter's quest is completed as a reward.
        key.usesLeft--;
        key.redeemedBy.add(token);
        state.addSubscription(token, key.type, key.trafficBytes, Instant.now().plus(key.validityDays, ChronoUnit.DAYS),
                key.maxDevices, key.overlimitSpeedKbps, key.resetPeriodDays);
        if (key.inviterToken != null) {
            c.usedInvite = true;
            state.completeQuest(state.client(key.inviterToken), key.offerId, null, true);
        }
        return Json.obj("success", true, "subscriptions", state.subscriptionsJson(token));
    }

    /** op null lists the devices; "add" and "remove" change them first. Owner only. */
    private Map<String, Object> devices(String token, Map<String, Object> req, String op) {
        GatewayState.Client c = state.clients.get(token);
        if (c == null) {
            return error("SUPPORT_INVALID_TOKEN");
        }
        if (!state.allow(c, "devices")) {
            return error("TOO_MANY_REQUESTS");
        }
        GatewayState.Subscription s = state.subscriptions.get(orEmpty(first(req, "subscription_id", "subscriptionId")));
        // A subscription that does not list the caller among its devices is reported as not found,
        // the same as a missing id. Only a listed device that is not the owner gets
        // PERMISSION_DENIED.
        if (s == null || !s.deviceTraffic.containsKey(token)) {
            return error("SUBSCRIPTION_NOT_FOUND");
        }
        if (!s.ownerToken.equals(token)) {
            return error("PERMISSION_DENIED");
        }
        if (op != null) {
            String ref = orEmpty(first(req, "device_ref", "deviceRef")).trim().toLowerCase(Locale.ROOT);
            String target = null;
            // Add looks the ref up among all known clients, while remove looks only among this
            // plan's devices. The comparison uses the trimmed, lower-cased ref.
            for (String t : "add".equals(op) ? state.clients.keySet() : s.deviceTraffic.keySet()) {
                if (GatewayState.refHash(t).equals(ref)) {
                    target = t;
                }
            }
            if ("add".equals(op)) {
                // These checks run in a fixed order. Sharing, expiry and traffic are checked
                // before the device lookup, so a plan for one device answers SHARING_NOT_ALLOWED
                // whatever ref is sent.
                if (s.maxDevices <= 1) {
                    return error("SHARING_NOT_ALLOWED");
                }
                if (s.expired(System.currentTimeMillis())) {
                    return error("SUBSCRIPTION_EXPIRED");
                }
                if (s.exhausted()) {
                    return error("TRAFFIC_LIMIT_REACHED");
                }
                if (target == null) {
                    return error("DEVICE_NOT_FOUND");
                }
                if (s.deviceTraffic.containsKey(target)) {
                    return error("DEVICE_ALREADY_ADDED");
                }
                if (s.deviceTraffic.size() >= s.maxDevices) {
                    return error("DEVICE_LIMIT_EXCEEDED");
                }
                // A newly added device starts with zero traffic used.
                s.deviceTraffic.put(target, 0L);
            } else {
                if (target == null) {
                    return error("DEVICE_NOT_FOUND");
                }
                if (target.equals(s.ownerToken)) {
                    return error("CANNOT_REMOVE_OWNER");
                }
                s.deviceTraffic.remove(target);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> d : s.deviceTraffic.entrySet()) {
            String ref = GatewayState.refHash(d.getKey());
            GatewayState.Client dc = state.clients.get(d.getKey());
            list.add(Json.obj("ref_hash", ref, "device_ref", ref, "model", dc == null ? "" : dc.deviceModel,
                    "traffic_used", d.getValue(), "is_current", d.getKey().equals(token), "is_owner", d.getKey().equals(s.ownerToken)));
        }
        return Json.obj("success", true, "devices", list);
    }

    private Map<String, Object> supportSend(String token, Map<String, Object> req) {
        GatewayState.Client c = state.clients.get(token);
        if (c == null) {
            return error("SUPPORT_INVALID_TOKEN");
        }
        String clientMessageId = Json.str(req, "clientMessageId");
        String message = Json.str(req, "message");
        if (clientMessageId == null || clientMessageId.isEmpty() || message == null) {
            return error("SUPPORT_INVALID_REQUEST");
        }
        // A resent clientMessageId gets back its first messageId. This happens before the content
        // and rate checks, so a retry is never refused by them.
        for (Map<String, Object> m : c.supportInbox) {
            if (clientMessageId.equals(m.get("clientMessageId"))) {
                return Json.obj("success", true, "messageId", m.get("serverMessageId"));
            }
        }
        if (message.trim().isEmpty()) {
            return error("SUPPORT_EMPTY_MESSAGE");
        }
        if (message.getBytes(StandardCharsets.UTF_8).length > SUPPORT_MAX_BYTES) {
            return error("SUPPORT_MESSAGE_TOO_LONG");
        }
        if (!state.allow(c, "support")) {
            return error("SUPPORT_RATE_LIMITED");
        }
        String serverId = "msg-" + state.nextId();
        c.supportInbox.add(Json.obj("clientMessageId", clientMessageId, "message", message,
                "timestamp", orEmpty(Json.str(req, "timestamp")), "serverMessageId", serverId));
        return Json.obj("success", true, "messageId", serverId);
    }

    private Map<String, Object> questComplete(String token, Map<String, Object> req) {
        GatewayState.Client c = state.clients.get(token);
        if (c == null) {
            return error("SUPPORT_INVALID_TOKEN");
        }
        if (!state.allow(c, "quest")) {
            return error("TOO_MANY_REQUESTS");
        }
        String offerId = orEmpty(Json.str(req, "questOfferId"));
        String err = state.completeQuest(c, offerId, orEmpty(Json.str(req, "taskId")), false);
        if (err != null) {
            return error(err);
        }
        return Json.obj("success", true, "questOfferId", offerId, "subscriptions", state.subscriptionsJson(token));
    }

    /**
     * A completed rewarded-ad view: adds the reward to the token's active ad_reward plan (or opens
     * one). A repeated viewId gets the first answer again and no second reward.
     */
    private Map<String, Object> adsViewed(String token, Map<String, Object> req) {
        GatewayState.Client c = state.clients.get(token);
        if (c == null) {
            return error("SUPPORT_INVALID_TOKEN");
        }
        String viewId = orEmpty(Json.str(req, "viewId"));
        if (viewId.isEmpty()) {
            return error("INVALID_REQUEST");
        }
        // Any stored answer for the viewId is returned before the rate check and before any new
        // reward. Error answers are stored too, so a viewId that hit the daily limit keeps getting
        // that error. A TOO_MANY_REQUESTS answer is not stored.
        Map<String, Object> earlier = c.adResults.get(viewId);
        if (earlier != null) {
            return earlier;
        }
        if (!state.allow(c, "ads")) {
            return error("TOO_MANY_REQUESTS");
        }
        Map<String, Object> res;
        long now = System.currentTimeMillis();
        // The day's count is brought up to date before it is compared with the daily limit.
        state.rollAdsDay(c);
        if (!state.adsEnabled) {
            res = error("ADS_DISABLED");
        } else if (c.adsViewsToday >= state.adsDailyLimit) {
            res = error("ADS_DAILY_LIMIT");
        } else if (c.adsLastViewMs != 0 && now - c.adsLastViewMs < state.adsCooldownSec * 1000L) {
            res = error("ADS_NO_CREDIT");
        } else {
            c.adsViewsToday++;
            c.adsLastViewMs = now;
            Instant until = Instant.now().plus(state.adsRewardDays, ChronoUnit.DAYS);
            GatewayState.Subscription current = null;
            // Only an unexpired ad_reward plan that the caller owns is extended. If several match,
            // the last one listed is taken.
            for (GatewayState.Subscription s : state.subscriptionsFor(token)) {
                if ("ad_reward".equals(s.type) && s.ownerToken.equals(token) && !s.expired(now)) {
                    current = s;
                }
            }
            if (current == null) {
                state.addSubscription(token, "ad_reward", state.adsRewardMb * GatewayState.MB, until, 1, 0, 0);
            } else {
                // The traffic is added on top of what the plan already has. The expiry is reset to
                // now plus adsRewardDays rather than extended from the old date.
                current.trafficLimit += state.adsRewardMb * GatewayState.MB;
                current.expiresAt = until;
            }
            res = Json.obj("success", true, "rewardedMb", state.adsRewardMb,
                    "subscriptions", state.subscriptionsJson(token));
        }
        // appConfig is attached to every answer, errors included, before the answer is stored for
        // replay.
        res.put("appConfig", state.appConfig(c));
        c.adResults.put(viewId, res);
        return res;
    }

    private static List<Object> drain(java.util.Deque<Map<String, Object>> queue) {
        List<Object> out = new ArrayList<>(queue);
        queue.clear();
        return out;
    }

    /** The app's FetchOptions sends snake_case names; the camelCase ones are read too. */
    private static String first(Map<String, Object> req, String name, String alternative) {
        String v = Json.str(req, name);
        return v != null ? v : Json.str(req, alternative);
    }

    private static Map<String, Object> error(String code) {
        return Json.obj("success", false, "errorCode", "ERR_" + code);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
