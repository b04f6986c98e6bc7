// Stands in for the app backend's database: tokens, subscriptions, keys, servers, quests, support, ads, DNS records and avatars, in memory.
package gofetch.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Everything the stand-in knows. Tests set it up through the public methods; the handlers read and
 * change it under this object's lock. Nothing is granted except through these methods or through
 * the request rules in ApiHandler (keys, quest rewards, ad rewards, the free-trial policy).
 */
public final class GatewayState {
    /** The app counts rewards in MB of 10^6 bytes. */
    public static final long MB = 1_000_000L;

    public static final class Client {
        public final String token;
        public final String refHash;
        public final long registeredAtMs;
        public String deviceModel = "";
        public String appVersion = "";
        public String osVersion = "";
        public boolean everPaid;
        public boolean usedInvite;
        final Map<String, Deque<Long>> requestTimes = new HashMap<>();
        final List<Map<String, Object>> supportInbox = new ArrayList<>();
        final Deque<Map<String, Object>> pendingReplies = new ArrayDeque<>();
        final Deque<Map<String, Object>> pendingCommands = new ArrayDeque<>();
        final Set<String> completedOffers = new HashSet<>();
        final Map<String, Map<String, Object>> adResults = new HashMap<>();
        long adsDay = -1;
        int adsViewsToday;
        long adsLastViewMs;
        String lastSentSubscriptions;

        Client(String token) {
            this.token = token;
            this.refHash = refHash(token);
            this.registeredAtMs = System.currentTimeMillis();
        }
    }

    public static final class Subscription {
        public final String id;
        public final String type;
        public final String ownerToken;
        public long trafficLimit;
        public Instant expiresAt;
        public int maxDevices;
        public long overlimitSpeedKbps;
        /** Days between traffic resets; 0 means the traffic never resets. */
        public int resetPeriodDays;
        public Instant nextResetAt;
        /** The quest offer a "quest" reward was granted for. */
        public String questOfferId;
        /** Devices (client tokens) sharing it, the owner first, with the traffic each used. */
        final Map<String, Long> deviceTraffic = new LinkedHashMap<>();

        Subscription(String id, String type, String ownerToken) {
            this.id = id;
            this.type = type;
            this.ownerToken = ownerToken;
            deviceTraffic.put(ownerToken, 0L);
        }

        public long trafficUsed() {
            long sum = 0;
            for (long v : deviceTraffic.values()) {
                sum += v;
            }
            return sum;
        }

        public boolean expired(long nowMs) {
            return expiresAt == null || expiresAt.toEpochMilli() <= nowMs;
        }

        public boolean exhausted() {
            return trafficLimit > 0 && trafficUsed() >= trafficLimit;
        }
    }

    public static final class Key {
        public final String code;
        public final String type;
        public final long trafficBytes;
        public final int validityDays;
        public final int maxDevices;
        public long overlimitSpeedKbps;
        public int resetPeriodDays;
        public int usesLeft = 1;
        public Instant expiresAt;
        /** For invite keys: the inviting token and its quest offer. */
        public String inviterToken;
        public String offerId;
        final Set<String> redeemedBy = new HashSet<>();

        Key(String code, String type, long trafficBytes, int validityDays, int maxDevices) {
            this.code = code;
            this.type = type;
            this.trafficBytes = trafficBytes;
            this.validityDays = validityDays;
            this.maxDevices = maxDevices;
        }
    }

    public static final class QuestOffer {
        public final String questOfferId;
        public final String taskId;
        public final long rewardTrafficMb;
        public final int rewardValidityDays;
        public final Instant expiresAt;
        public final String inviteKey;
        /** Null when every token gets the offer. */
        public final String forToken;

        QuestOffer(String questOfferId, String taskId, long rewardTrafficMb, int rewardValidityDays, Instant expiresAt, String inviteKey, String forToken) {
            this.questOfferId = questOfferId;
            this.taskId = taskId;
            this.rewardTrafficMb = rewardTrafficMb;
            this.rewardValidityDays = rewardValidityDays;
            this.expiresAt = expiresAt;
            this.inviteKey = inviteKey;
            this.forToken = forToken;
        }
    }

    final Map<String, Client> clients = new LinkedHashMap<>();
    final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    final Map<String, Key> keys = new LinkedHashMap<>();
    final List<Map<String, Object>> servers = new ArrayList<>();
    final Set<String> limitedServerIds = new HashSet<>();
    final Set<String> maintenance = new LinkedHashSet<>();
    final Map<String, QuestOffer> offers = new LinkedHashMap<>();
    final List<Map<String, Object>> apiServersStandard = new ArrayList<>();
    final List<Map<String, Object>> apiServersPremium = new ArrayList<>();
    final Map<String, Object> appConfigExtra = new LinkedHashMap<>();
    final Map<String, String> dnsRecords = new HashMap<>();
    String publishedGatewayIp = "127.0.0.1";
    String publishedGatewayDomain = GatewayServer.GATEWAY_DOMAIN;
    final Map<String, Integer> rateLimits = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private String lastToken;
    final List<String[]> requestLog = new ArrayList<>();
    final Map<String, Map<String, Object>> lastBodies = new HashMap<>();

    boolean limitedModeAllowed = true;
    boolean forcedRouting;
    long freeTrialBytes;
    int freeTrialDays;
    /** A new user, for invite keys, registered at most this long ago and never held a paid plan. */
    long newUserWindowMs = 7L * 24 * 3600 * 1000;

    boolean adsEnabled;
    String adsNetwork = "yandex";
    boolean adsTestMode = true;
    int adsDailyLimit = 5;
    int adsCooldownSec = 600;
    long adsRewardMb = 500;
    int adsRewardDays = 1;

    // Avatar CDN: files by path below the CDN base, the signed catalog and its version.
    final Map<String, byte[]> cdnFiles = new HashMap<>();
    final List<Map<String, Object>> catalogEntries = new ArrayList<>();
    int catalogVersion = 1;
    String cdnBaseUrl = "https://cdn.gofetch.test/avatars";
    private final PrivateKey catalogKey;

    GatewayState(PrivateKey catalogKey) {
        this.catalogKey = catalogKey;
        rateLimits.put("config", 20);
        rateLimits.put("heartbeat", 60);
        rateLimits.put("redeem", 10);
        rateLimits.put("devices", 10);
        rateLimits.put("support", 15);
        rateLimits.put("quest", 20);
        rateLimits.put("ads", 10);
        rebuildCatalog();
    }

    // ---- State set-up for tests and runs ----

    /** Registers the token (as its first /config would) and returns it. */
    public synchronized String registerToken(String token) {
        client(token);
        return token;
    }

    /** Paths of the API requests received (with a token), in order. */
    public synchronized List<String> requests() {
        List<String> paths = new ArrayList<>();
        for (String[] r : requestLog) {
            paths.add(r[1]);
        }
        return paths;
    }

    /** The body of the last request to the path, null before any. */
    public synchronized Map<String, Object> lastRequest(String path) {
        return lastBodies.get(path);
    }

    /** Paths of the API requests that carried the token, in order. */
    public synchronized List<String> requests(String token) {
        List<String> paths = new ArrayList<>();
        for (String[] r : requestLog) {
            if (r[0].equals(token)) {
                paths.add(r[1]);
            }
        }
        return paths;
    }

    /** The body of the token's last request to the path, null before any. */
    public synchronized Map<String, Object> lastRequest(String token, String path) {
        return lastBodies.get(token + " " + path);
    }

    /** Tokens seen so far, in registration order. */
    public synchronized List<String> tokens() {
        return new ArrayList<>(clients.keySet());
    }

    /** The token that registered last, null before any. */
    public synchronized String lastRegisteredToken() {
        return lastToken;
    }

    /** A subscription owned by the token, valid for validDays from now; returns its id. */
    public String grantSubscription(String token, String type, long trafficLimitBytes, int validDays) {
        return addSubscription(token, type, trafficLimitBytes, Instant.now().plus(validDays, ChronoUnit.DAYS), 1, 0, 0);
    }

    public synchronized String addSubscription(String token, String type, long trafficLimitBytes, Instant expiresAt,
            int maxDevices, long overlimitSpeedKbps, int resetPeriodDays) {
        Client owner = client(token);
        Subscription s = new Subscription("sub-" + nextId(), type, token);
        s.trafficLimit = trafficLimitBytes;
        s.expiresAt = expiresAt;
        s.maxDevices = Math.max(1, maxDevices);
        s.overlimitSpeedKbps = overlimitSpeedKbps;
        s.resetPeriodDays = resetPeriodDays;
        s.nextResetAt = resetPeriodDays > 0 ? Instant.now().plus(resetPeriodDays, ChronoUnit.DAYS) : null;
        subscriptions.put(s.id, s);
        if (type.startsWith("paid_")) {
            owner.everPaid = true;
        }
        return s.id;
    }

    /** Counts traffic used by the token's device on the subscription (as the VPN nodes would). */
    public synchronized void addTraffic(String token, String subscriptionId, long bytes) {
        Subscription s = requireSubscription(subscriptionId);
        if (!s.deviceTraffic.containsKey(token)) {
            throw new IllegalArgumentException("token is not a device of " + subscriptionId);
        }
        s.deviceTraffic.put(token, s.deviceTraffic.get(token) + bytes);
    }

    public synchronized void setExpiresAt(String subscriptionId, Instant expiresAt) {
        requireSubscription(subscriptionId).expiresAt = expiresAt;
    }

    public void expireSubscription(String subscriptionId) {
        setExpiresAt(subscriptionId, Instant.now().minusSeconds(1));
    }

    /** Moves the next traffic reset; a time in the past resets the traffic on the next read. */
    public synchronized void setNextTrafficReset(String subscriptionId, Instant at) {
        requireSubscription(subscriptionId).nextResetAt = at;
    }

    /** The subscriptions as the token's client would receive them. */
    public synchronized List<Map<String, Object>> subscriptionsOf(String token) {
        return subscriptionsJson(token);
    }

    /** A single-use key; the app may send it as "gofetch:<code>" or bare. */
    public synchronized String createKey(String code, String type, long trafficBytes, int validityDays, int maxDevices) {
        keys.put(code, new Key(code, type, trafficBytes, validityDays, Math.max(1, maxDevices)));
        return code;
    }

    /** Key details (uses, expiry, over-limit speed, resets) for a test to adjust after createKey. */
    public synchronized Key key(String code) {
        return keys.get(code);
    }

    public synchronized void addServer(String id, String name, String countryCode, String engineType, int priority,
            String configData, boolean limited) {
        removeServer(id);
        servers.add(Json.obj("id", id, "name", name, "ip", "127.0.0.1", "countryCode", countryCode,
                "engineType", engineType, "priority", priority, "configData", configData));
        if (limited) {
            limitedServerIds.add(id);
        }
    }

    /** A server with the engine stand-in's config: a SOCKS5 inbound on the app's local port. */
    public void addMirageServer(String id, String name, String countryCode, int priority, boolean limited) {
        addServer(id, name, countryCode, "mirage", priority,
                "{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":{{LOCAL_PORT}}}]}", limited);
    }

    public synchronized void removeServer(String id) {
        servers.removeIf(s -> id.equals(s.get("id")));
        limitedServerIds.remove(id);
    }

    public synchronized void clearServers() {
        servers.clear();
        limitedServerIds.clear();
    }

    public synchronized void setMaintenance(String serverId, boolean underMaintenance) {
        if (underMaintenance) {
            maintenance.add(serverId);
        } else {
            maintenance.remove(serverId);
        }
    }

    /**
     * forToken null offers it to every token. An inviteKey makes it an invite quest: it completes
     * when another, new user redeems that key, and both get the reward.
     */
    public synchronized void addQuestOffer(String forToken, String questOfferId, String taskId, long rewardTrafficMb,
            int rewardValidityDays, Instant expiresAt, String inviteKey) {
        offers.put(questOfferId, new QuestOffer(questOfferId, taskId, rewardTrafficMb, rewardValidityDays, expiresAt, inviteKey, forToken));
        if (inviteKey != null) {
            if (forToken == null) {
                throw new IllegalArgumentException("an invite quest belongs to one token");
            }
            Key key = new Key(inviteKey, "invite_reward", rewardTrafficMb * MB, rewardValidityDays, 1);
            key.inviterToken = forToken;
            key.offerId = questOfferId;
            key.expiresAt = expiresAt;
            keys.put(inviteKey, key);
        }
    }

    /** Messages the token sent to support: clientMessageId, message, timestamp, serverMessageId. */
    public synchronized List<Map<String, Object>> supportMessages(String token) {
        return new ArrayList<>(client(token).supportInbox);
    }

    /** A support answer the token's next heartbeat delivers; returns its id. */
    public synchronized String queueSupportReply(String token, String text) {
        String id = "sr-" + nextId();
        client(token).pendingReplies.add(Json.obj("id", id, "text", text, "createdAt", iso(Instant.now())));
        return id;
    }

    /** A "stop" command the token's next heartbeat delivers. */
    public synchronized void queueStopCommand(String token, String reason) {
        client(token).pendingCommands.add(Json.obj("type", "stop", "reason", reason));
    }

    public synchronized void setAds(boolean enabled, int dailyLimit, int cooldownSec, long rewardMb, int rewardDays) {
        adsEnabled = enabled;
        adsDailyLimit = dailyLimit;
        adsCooldownSec = cooldownSec;
        adsRewardMb = rewardMb;
        adsRewardDays = rewardDays;
    }

    public synchronized void setAdsNetwork(String network, boolean testMode) {
        adsNetwork = network;
        adsTestMode = testMode;
    }

    /** A free_trial subscription for every newly registered token; 0 bytes turns it off (the default). */
    public synchronized void setFreeTrial(long trafficBytes, int validDays) {
        freeTrialBytes = trafficBytes;
        freeTrialDays = validDays;
    }

    /** When false, /config in limited mode without an active subscription answers NO_ACTIVE_SUBSCRIPTION. */
    public synchronized void setLimitedModeAllowed(boolean allowed) {
        limitedModeAllowed = allowed;
    }

    public synchronized void setForcedRouting(boolean forced) {
        forcedRouting = forced;
    }

    /** Any other remote-config key (availableStores, apkDownloadUrl, update settings, ...); null removes it. */
    public synchronized void setAppConfig(String key, Object value) {
        if (value == null) {
            appConfigExtra.remove(key);
        } else {
            appConfigExtra.put(key, value);
        }
    }

    public synchronized void addApiServer(boolean premium, String ip, String domain) {
        (premium ? apiServersPremium : apiServersStandard).add(Json.obj("ip", ip, "domain", domain));
    }

    /** Requests per token per minute for a family: config, heartbeat, redeem, devices, support, quest, ads. */
    public synchronized void setRateLimit(String family, int perMinute) {
        rateLimits.put(family, perMinute);
    }

    /** What /gateway.json publishes (the app's GITHUB lookup); a null ip makes it answer 404. */
    public synchronized void setPublishedGateway(String ip, String domain) {
        publishedGatewayIp = ip;
        publishedGatewayDomain = domain;
    }

    /** The A record DoH answers for the name. */
    public synchronized void setDnsRecord(String name, String ip) {
        dnsRecords.put(normalizeName(name), ip);
    }

    /**
     * Publishes an avatar pack on the CDN and bumps the catalog version. images: event name to
     * image files; phrases: event name to language to texts.
     */
    public synchronized void addAvatar(String id, int version, boolean isBase, Map<String, String> names, byte[] preview,
            Map<String, List<byte[]>> images, Map<String, Map<String, List<String>>> phrases) {
        Map<String, Object> imagesJson = new LinkedHashMap<>();
        long size = 0;
        for (Map.Entry<String, List<byte[]>> e : images.entrySet()) {
            List<Object> list = new ArrayList<>();
            for (byte[] image : e.getValue()) {
                String sha = sha256Hex(image);
                String file = sha + ".png";
                // Plain file names: served at the CDN base and below the avatar's id.
                cdnFiles.put(file, image);
                cdnFiles.put(id + "/" + file, image);
                list.add(Json.obj("file", file, "sha256", sha, "size", (long) image.length));
                size += image.length;
            }
            imagesJson.put(e.getKey(), list);
        }
        byte[] manifest = Json.write(Json.obj("id", id, "version", version, "images", imagesJson,
                "phrases", phrases)).getBytes(StandardCharsets.UTF_8);
        String manifestPath = id + ".json";
        String previewPath = id + "_preview.png";
        cdnFiles.put(manifestPath, manifest);
        cdnFiles.put(previewPath, preview);
        catalogEntries.removeIf(e -> id.equals(e.get("id")));
        catalogEntries.add(Json.obj("id", id, "version", version, "isBase", isBase, "names", names,
                "preview", previewPath, "previewSha256", sha256Hex(preview),
                "avatarJson", manifestPath, "avatarJsonSha256", sha256Hex(manifest),
                "sizeBytes", size + manifest.length + preview.length));
        catalogVersion++;
        rebuildCatalog();
    }

    /** Replaces a published file (e.g. to make a hash check fail) without re-signing anything. */
    public synchronized void putCdnFile(String path, byte[] bytes) {
        cdnFiles.put(path, bytes);
    }

    public synchronized int catalogVersion() {
        return catalogVersion;
    }

    // ---- Shared rules for the handlers ----

    synchronized Client client(String token) {
        Client c = clients.get(token);
        if (c == null) {
            c = new Client(token);
            clients.put(token, c);
            lastToken = token;
            if (freeTrialBytes > 0) {
                addSubscription(token, "free_trial", freeTrialBytes, Instant.now().plus(freeTrialDays, ChronoUnit.DAYS), 1, 0, 0);
            }
        }
        return c;
    }

    Subscription requireSubscription(String id) {
        Subscription s = subscriptions.get(id);
        if (s == null) {
            throw new IllegalArgumentException("no subscription " + id);
        }
        return s;
    }

    /** True when the call fits in the family's per-minute budget for the token, and counts it. */
    boolean allow(Client c, String family) {
        long now = System.currentTimeMillis();
        Deque<Long> times = c.requestTimes.computeIfAbsent(family, f -> new ArrayDeque<>());
        while (!times.isEmpty() && now - times.peekFirst() >= 60_000L) {
            times.removeFirst();
        }
        if (times.size() >= rateLimits.getOrDefault(family, Integer.MAX_VALUE)) {
            return false;
        }
        times.addLast(now);
        return true;
    }

    /** Subscriptions the token owns or shares, with due traffic resets applied. */
    List<Subscription> subscriptionsFor(String token) {
        long now = System.currentTimeMillis();
        List<Subscription> list = new ArrayList<>();
        for (Subscription s : subscriptions.values()) {
            if (!s.deviceTraffic.containsKey(token)) {
                continue;
            }
            if (s.nextResetAt != null && s.resetPeriodDays > 0 && s.nextResetAt.toEpochMilli() <= now) {
                s.deviceTraffic.replaceAll((k, v) -> 0L);
                while (s.nextResetAt.toEpochMilli() <= now) {
                    s.nextResetAt = s.nextResetAt.plus(s.resetPeriodDays, ChronoUnit.DAYS);
                }
            }
            list.add(s);
        }
        return list;
    }

    List<Map<String, Object>> subscriptionsJson(String token) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Subscription s : subscriptionsFor(token)) {
            Map<String, Object> m = Json.obj("id", s.id, "type", s.type, "traffic_limit", s.trafficLimit,
                    "traffic_used", s.trafficUsed(), "expires_at", s.expiresAt == null ? "" : iso(s.expiresAt),
                    "max_devices", s.maxDevices, "overlimit_speed_kbps", s.overlimitSpeedKbps,
                    "is_owner", s.ownerToken.equals(token));
            if (s.nextResetAt != null) {
                m.put("next_traffic_reset_at", iso(s.nextResetAt));
            }
            if (s.questOfferId != null) {
                m.put("quest_offer_id", s.questOfferId);
            }
            out.add(m);
        }
        return out;
    }

    boolean hasActiveSubscription(String token) {
        long now = System.currentTimeMillis();
        for (Subscription s : subscriptionsFor(token)) {
            if (!s.expired(now) && !s.exhausted()) {
                return true;
            }
        }
        return false;
    }

    List<Map<String, Object>> offersJson(Client c) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (QuestOffer o : offers.values()) {
            if ((o.forToken != null && !o.forToken.equals(c.token)) || c.completedOffers.contains(o.questOfferId)
                    || (o.expiresAt != null && o.expiresAt.toEpochMilli() <= now)) {
                continue;
            }
            Map<String, Object> m = Json.obj("questOfferId", o.questOfferId, "taskId", o.taskId,
                    "rewardTrafficMb", o.rewardTrafficMb, "rewardValidityDays", o.rewardValidityDays);
            if (o.expiresAt != null) {
                m.put("expiresAt", iso(o.expiresAt));
            }
            if (o.inviteKey != null) {
                m.put("inviteKey", o.inviteKey);
            }
            out.add(m);
        }
        return out;
    }

    /** Resets the daily ad count when the UTC day changed. */
    void rollAdsDay(Client c) {
        long today = System.currentTimeMillis() / 86_400_000L;
        if (c.adsDay != today) {
            c.adsDay = today;
            c.adsViewsToday = 0;
        }
    }

    Map<String, Object> appConfig(Client c) {
        Map<String, Object> m = new LinkedHashMap<>(appConfigExtra);
        m.put("forcedRouting", forcedRouting);
        m.put("maintenanceServers", new ArrayList<>(maintenance));
        m.put("apiServersStandard", new ArrayList<>(apiServersStandard));
        m.put("apiServersPremium", new ArrayList<>(apiServersPremium));
        m.put("avatarResourcesUrl", cdnBaseUrl);
        m.put("avatarCatalogVersion", catalogVersion);
        m.put("adsEnabled", adsEnabled);
        if (adsEnabled) {
            rollAdsDay(c);
            long wait = c.adsLastViewMs == 0 ? 0
                    : Math.max(0, adsCooldownSec * 1000L - (System.currentTimeMillis() - c.adsLastViewMs));
            m.put("adsNetwork", adsNetwork);
            m.put("adsTestMode", adsTestMode);
            m.put("adsNextInSec", (wait + 999) / 1000);
            m.put("adsCredit", Math.max(0, adsDailyLimit - c.adsViewsToday));
        }
        return m;
    }

    /**
     * Marks the offer done for the client and grants its "quest" reward once. Null on success
     * (also for a repeat), otherwise the error code.
     */
    String completeQuest(Client c, String offerId, String taskId, boolean viaInvite) {
        QuestOffer o = offers.get(offerId);
        if (o == null || (o.forToken != null && !o.forToken.equals(c.token))) {
            return "QUEST_NOT_FOUND";
        }
        if (c.completedOffers.contains(offerId)) {
            return null;
        }
        if (taskId != null && !o.taskId.equals(taskId)) {
            return "QUEST_TASK_MISMATCH";
        }
        if (o.expiresAt != null && o.expiresAt.toEpochMilli() <= System.currentTimeMillis()) {
            return "QUEST_EXPIRED";
        }
        if (o.inviteKey != null && !viaInvite) {
            return "QUEST_NOT_COMPLETED";
        }
        c.completedOffers.add(offerId);
        subscriptions.get(grantSubscription(c.token, "quest", o.rewardTrafficMb * MB, o.rewardValidityDays)).questOfferId = offerId;
        return null;
    }

    synchronized void rebuildCatalog() {
        byte[] catalog = Json.write(Json.obj("version", catalogVersion, "avatars", catalogEntries)).getBytes(StandardCharsets.UTF_8);
        cdnFiles.put("catalog.json", catalog);
        try {
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign(catalogKey);
            signer.update(catalog);
            cdnFiles.put("catalog.json.sig", Base64.getEncoder().encode(signer.sign()));
        } catch (Exception e) {
            throw new IllegalStateException("cannot sign the catalog", e);
        }
    }

    String nextId() {
        return ids.incrementAndGet() + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    static String iso(Instant t) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(t.truncatedTo(ChronoUnit.SECONDS).atOffset(ZoneOffset.UTC));
    }

    static String normalizeName(String name) {
        String n = name.trim().toLowerCase(Locale.ROOT);
        return n.endsWith(".") ? n.substring(0, n.length() - 1) : n;
    }

    /** The device id the app shows and types: SHA-256 of the token, first 32 lower-hex characters. */
    public static String refHash(String token) {
        return sha256Hex(token.getBytes(StandardCharsets.UTF_8)).substring(0, 32);
    }

    static String sha256Hex(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
