/*
 * Gathers unrelated static helpers and callback implementations in one class. Quest and
 * maintenance state lives as JSON strings and string sets in the "VPN_SETTINGS" shared preferences
 * file. It is read through load methods that fall back to an empty value when a key is missing or
 * unparsable, and written back with apply(). Stale entries are dropped on read: awaiting rewards
 * after one day, maintenance marks after seven days without being listed again. Alongside these
 * sit URL percent-decoding, canonicalizing and query splitting, HTTP header and response helpers,
 * a TLS cipher suite registry, package signature matching, and profile-install and menu callbacks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;
import android.view.MenuItem;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestManager implements MenuPresenterCallback, MenuBuilderCallback, ProfileDiagnosticsCallback, EventCallback, StateCallback {
    public static QuestManager instance = new QuestManager();

    public static volatile String lastSeenValue;
    public static volatile long lastSeenMillis;
    /**
     * String set of quest offer ids already acknowledged; acknowledgeOffer adds to it and never
     * removes from it.
     */
    private static final String KEY_ACKNOWLEDGED = "QUEST_ACKNOWLEDGED_OFFER_IDS";
    /**
     * JSON object mapping quest id to an entry whose "at" field is a millisecond timestamp;
     * pruneAwaitingRewards drops entries older than a day.
     */
    private static final String KEY_AWAITING_REWARD = "QUEST_AWAITING_REWARD_JSON";
    /**
     * JSON object mapping reward key to an object with trafficLimitBytes and expiresAt, written by
     * putRewardPending and read by loadPendingRewards.
     */
    private static final String KEY_REWARD_PENDING_DISPLAY = "QUEST_REWARD_PENDING_DISPLAY_JSON";
    /**
     * JSON array of objects with id, taskId and at; addCompletedQuest keeps it to at most 200
     * entries.
     */
    private static final String KEY_COMPLETED = "QUEST_COMPLETED_JSON";
    /**
     * JSON object mapping quest id to the number of heartbeat attempts counted so far.
     */
    private static final String KEY_HEARTBEAT_ATTEMPTS = "QUEST_HEARTBEAT_ATTEMPTS_JSON";
    /**
     * Cached maintenance marks; set to null whenever the marks may have changed so the next reader
     * loads them again.
     */
    public static volatile JSONObject maintenanceMarks;

    /**
     * Each constant is a distinct instance, so synchronized methods called through different
     * constants do not exclude each other. removeAwaitingReward locks QUEST_STORE and prunes
     * through it, so only other updates that also go through QUEST_STORE are kept out while it
     * runs.
     */
    public static final QuestManager CIPHER_SUITES = new QuestManager();
    public static final QuestManager CACHE_HEADERS = new QuestManager();
    public static final QuestManager URL_CODEC = new QuestManager();
    public static final QuestManager SIGNATURE_VERIFIER = new QuestManager();
    public static final QuestManager PACKAGE_SIGNATURES = new QuestManager();
    public static final QuestManager QUEST_STORE = new QuestManager();
    public static final QuestManager MAINTENANCE_STORE = new QuestManager();
    public static final QuestManager PROFILE_DIAGNOSTICS = new QuestManager();
    public static final QuestManager MENU_CALLBACK = new QuestManager();
    public static final QuestManager MENU_PRESENTER = new QuestManager();
    public static final QuestManager QUEST_REWARDS = new QuestManager();

    public QuestManager(Object ignored) {}

    /**
     * Reads the whole pending-display map, adds or replaces the entry for rewardKey, and writes
     * the full map back. A missing or unparsable stored value starts a fresh map, so whatever was
     * stored there is replaced.
     */
    public static void putRewardPending(String rewardKey, String expiresAt, long trafficLimitBytes) throws JSONException {
        JSONObject rewards = loadPendingRewards();
        JSONObject reward = new JSONObject();
        reward.put("trafficLimitBytes", trafficLimitBytes);
        reward.put("expiresAt", expiresAt);
        rewards.put(rewardKey, reward);
        getQuestPrefs().edit().putString(KEY_REWARD_PENDING_DISPLAY, rewards.toString()).apply();
    }

    /**
     * Adds the id to the acknowledged set, writing and logging only when it was not already
     * present, so repeat calls for the same id do nothing.
     */
    public static void acknowledgeOffer(String questOfferId) {
        SharedPreferences preferences = getQuestPrefs();
        Set emptySet = EmptySet.INSTANCE;
        Set<String> acknowledged = preferences.getStringSet(KEY_ACKNOWLEDGED, emptySet);
        // The set returned by getStringSet must not be modified, so a mutable copy is changed and
        // a new HashSet is stored; a null result is treated as empty.
        Set mutableSet = CollectionsKt.toMutableSet(acknowledged != null ? acknowledged : emptySet);
        if (mutableSet.add(questOfferId)) {
            getQuestPrefs().edit().putStringSet(KEY_ACKNOWLEDGED, new HashSet<>(mutableSet)).apply();
            Log.i("GoFetch", "[QUEST] questOfferId=" + questOfferId + " помечен как acknowledged — больше не отправляем отчёт");
        }
    }

    /**
     * Stores the normalized form of text, so ids differing only in case or surrounding whitespace
     * count as one; the set is written back even when the id was already present.
     */
    public synchronized void markMaintenanceNotified(String text) {
        Set emptySet = EmptySet.INSTANCE;
        Set<String> stored = getSharedSettings().getStringSet("MAINTENANCE_NOTIFIED_IDS", emptySet);
        HashSet<String> notifiedIds = new HashSet<String>(stored != null ? stored : emptySet);
        notifiedIds.add(normalizeId(text));
        getSharedSettings().edit().putStringSet("MAINTENANCE_NOTIFIED_IDS", notifiedIds).apply();
    }

    /**
     * Replaces the stored completed list with the given one, serialised as objects with id, taskId
     * and at. It writes to the same VPN_SETTINGS file that getQuestPrefs reads, so
     * loadCompletedQuests sees the result.
     */
    public static void saveCompletedQuests(List<CompletedQuest> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (CompletedQuest completedQuest : list) {
            array.put(new JSONObject().put("id", completedQuest.id).put("taskId", completedQuest.taskId).put("at", completedQuest.completedAt));
        }
        LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString(KEY_COMPLETED, array.toString()).apply();
    }

    /**
     * Loads the awaiting-reward map, removes entries older than one day, and persists the map only
     * if something was removed. It returns the pruned map, which the caller may modify further.
     */
    public synchronized JSONObject pruneAwaitingRewards() {
        JSONObject awaiting;
        try {
            awaiting = new JSONObject(getQuestPrefs().getString(KEY_AWAITING_REWARD, "{}"));
        } catch (Exception e) {
            awaiting = new JSONObject();
        }
        long currentTimeMillis = System.currentTimeMillis();
        boolean changed = false;
        // Keys are copied into a list first because entries are removed during the loop, which
        // would disturb a live keys() iterator.
        for (String questId : (List<String>) SequenceUtils.toList(SequenceUtils.asSequence(awaiting.keys()))) {
            JSONObject entry = awaiting.optJSONObject(questId);
            // An entry without an object value or without "at" counts as time 0, so it is always
            // older than a day and is removed.
            long at = entry != null ? entry.optLong("at", 0L) : 0L;
            // a reward that has not arrived within a day is no longer awaited
            if (currentTimeMillis - at > 86400000L) {
                awaiting.remove(questId);
                changed = true;
                Log.w("GoFetch", "[QUEST] награда за " + questId + " не пришла за сутки — перестаю ждать");
            }
        }
        if (changed) {
            getQuestPrefs().edit().putString(KEY_AWAITING_REWARD, awaiting.toString()).apply();
        }
        return awaiting;
    }

    /**
     * Drops a completion from the awaiting map once the server has answered for it, so heartbeats
     * stop attaching it.
     */
    public static void removeAwaitingReward(String questOfferId) {
        // QUEST_STORE is the same monitor pruneAwaitingRewards takes when called through it, so
        // the prune and the removal happen together against other code locking that instance. The
        // map is written again only when the id was present.
        synchronized (QUEST_STORE) {
            JSONObject awaiting = QUEST_STORE.pruneAwaitingRewards();
            if (awaiting.remove(questOfferId) != null) {
                getQuestPrefs().edit().putString(KEY_AWAITING_REWARD, awaiting.toString()).apply();
            }
        }
    }

    /**
     * Loads the id-to-timestamp map of maintenance marks, which is empty on missing or bad JSON,
     * and removes marks last refreshed more than seven days ago. It writes back only if some were
     * removed and returns the result.
     */
    public synchronized JSONObject loadMaintenanceMarks() {
        JSONObject marks;
        try {
            marks = new JSONObject(getSharedSettings().getString("MAINTENANCE_MARKS_JSON", "{}"));
        } catch (Exception e) {
            marks = new JSONObject();
        }
        long currentTimeMillis = System.currentTimeMillis();
        boolean changed = false;
        // Keys are copied before the loop because marks are removed while iterating; a value that
        // is not a number reads as 0 and therefore expires at once.
        for (String id : (List<String>) SequenceUtils.toList(SequenceUtils.asSequence(marks.keys()))) {
            long markedAt = marks.optLong(id, 0L);
            // marks not mentioned again for seven days expire
            if (currentTimeMillis - markedAt > 604800000L) {
                marks.remove(id);
                changed = true;
                Log.i("GoFetch", "[MAINTENANCE] пометка '" + id + "' просрочена (7 суток без упоминания), снимаю");
            }
        }
        if (changed) {
            getSharedSettings().edit().putString("MAINTENANCE_MARKS_JSON", marks.toString()).apply();
        }
        return marks;
    }

    /**
     * Normalizes text before the lookup and goes through loadMaintenanceMarks, so expired marks
     * are removed before they can match; for example " SRV1 " finds a mark stored as "srv1".
     */
    public boolean hasMaintenanceMark(String text) {
        return loadMaintenanceMarks().has(normalizeId(text));
    }

    /**
     * Appends a completion stamped with the current time unless the quest id is already recorded,
     * then saves at most 200 entries.
     */
    public synchronized void addCompletedQuest(String questId, String taskId) throws JSONException {
        List<CompletedQuest> list = loadCompletedQuests();
        if (!list.isEmpty()) {
            for (CompletedQuest completedQuest : list) {
                if (completedQuest.id.equals(questId)) {
                    return;
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        list.add(new CompletedQuest(questId, taskId, currentTimeMillis));
        // After sorting with AppComparator(12), takeLast keeps the final 200 in that order; with
        // 201 entries the first one after sorting is dropped.
        List sortedWith = CollectionsKt.sortedWith(list, new AppComparator(12));
        saveCompletedQuests(CollectionsKt.takeLast(sortedWith, 200));
    }

    /**
     * Trims whitespace at both ends and lower-cases with Locale.ROOT so the result does not depend
     * on the device locale; "  Srv-A " becomes "srv-a".
     */
    public static String normalizeId(String id) {
        return StringsKt.trim(id).toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Passes each key of the pending-display map through LambdaDispatcher(4, rewards), which is
     * given the map itself. Results follow the map's key order, and the list is empty when nothing
     * is stored.
     */
    public static List listPendingRewards() {
        JSONObject rewards = loadPendingRewards();
        Iterator<String> keys = rewards.keys();
        IteratorSequence keySequence = SequenceUtils.asSequence(keys);
        Function1 mapper = new LambdaDispatcher(4, rewards);
        return SequenceUtils.toList(new MappedSequence(keySequence, mapper));
    }

    // bits of mask select the default values of pos, limit and plusIsSpace
    public static String percentDecode(String encoded, int pos, int limit, int mask) {
        // Mask bit 1 makes pos 0 and bit 2 makes limit the string length. Bit 4 turns off decoding
        // '+' as a space; when bit 4 is clear, '+' becomes a space.
        int plusIsSpace = 0;
        if ((mask & 1) != 0) {
            pos = 0;
        }
        if ((mask & 2) != 0) {
            limit = encoded.length();
        }
        if ((mask & 4) == 0) {
            plusIsSpace = 1;
        }
        // Scans for the first character that needs decoding; if none occurs before limit, the
        // slice is returned unchanged without allocating a buffer.
        int index = pos;
        while (index < limit) {
            char c = encoded.charAt(index);
            if (c != '%' && (c != '+' || plusIsSpace == 0)) {
                index++;
                continue;
            }
            ProtoWriter buffer = new ProtoWriter();
            // The text before the first escape is copied as-is, then decoding continues from that
            // index up to limit.
            buffer.writeUtf8Range(pos, index, encoded);
            while (index < limit) {
                int codePoint = encoded.codePointAt(index);
                int lowIndex;
                // A '%' decodes only when two characters follow inside limit and both are hex
                // digits: "%41" gives high 4 and low 1, so the byte is (4 << 4) + 1 = 65, which is
                // 'A'.
                if (codePoint == 37 && (lowIndex = index + 2) < limit) {
                    int high = HexUtils.parseHexDigit(encoded.charAt(index + 1));
                    int low = HexUtils.parseHexDigit(encoded.charAt(lowIndex));
                    if (high != -1 && low != -1) {
                        buffer.writeByte((high << 4) + low);
                        index = Character.charCount(codePoint) + lowIndex;
                        continue;
                    }
                } else if (codePoint == 43 && plusIsSpace != 0) {
                    buffer.writeByte(32);
                    index++;
                    continue;
                }
                // Anything else, including a '%' without two valid hex digits, is copied through
                // unchanged as its code point.
                buffer.writeCodePoint(codePoint);
                index += Character.charCount(codePoint);
            }
            // Decoded bytes are read back as UTF-8, so a multi-byte sequence such as "%C3%A9"
            // joins into one character.
            return buffer.readString(buffer.size, Charsets.UTF_8);
        }
        return encoded.substring(pos, limit);
    }

    public static SharedPreferences getSharedSettings() {
        return AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Splits a query string on '&' into a flat list of alternating names and values, with null as
     * the value for a part that has no '='. "a=1&b" gives [a, 1, b, null], and an empty query
     * gives ["", null].
     */
    public static ArrayList parseQueryNamesAndValues(String query) {
        ArrayList result = new ArrayList<>();
        int ampersand;
        // The loop runs while pos <= length, so a trailing '&' yields one more empty name with a
        // null value.
        for (int pos = 0; pos <= query.length(); pos = ampersand + 1) {
            ampersand = StringsKt.indexOf(query, '&', pos, false);
            if (ampersand == -1) {
                ampersand = query.length();
            }
            int equals = StringsKt.indexOf(query, '=', pos, false);
            // An '=' found past the next '&' belongs to a later pair, so this pair is treated as a
            // name only.
            if (equals != -1 && equals <= ampersand) {
                result.add(query.substring(pos, equals));
                equals++;
                result.add(query.substring(equals, ampersand));
            } else {
                result.add(query.substring(pos, ampersand));
                result.add(null);
            }
        }
        return result;
    }

    /**
     * Returns the first candidate equal to the package's single signing certificate, or null when
     * signatures are absent or there is not exactly one.
     */
    public static final CertData findMatchingCert(PackageInfo info, CertData... candidates) {
        Signature[] signatures = info.signatures;
        if (signatures != null) {
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            ByteCertData cert = new ByteCertData(info.signatures[0].toByteArray());
            for (int i = 0; i < candidates.length; i++) {
                if (candidates[i].equals(cert)) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns false for null info or missing signatures. For the two listed package names, all of
     * GoogleCerts.CERTS are accepted only when the application flags contain a 0x81 bit; otherwise
     * only CERTS[0] is accepted. Any other package is checked against the whole CERTS array.
     */
    public static final boolean isGoogleSigned(PackageInfo info) {
        PackageInfo packageInfo;
        int matchAnyCert;
        if (info != null) {
            if ("com.android.vending".equals(info.packageName) || "com.google.android.gms".equals(info.packageName)) {
                ApplicationInfo applicationInfo = info.applicationInfo;
                // 0x81: system app or updated system app
                matchAnyCert = applicationInfo == null || (applicationInfo.flags & 0x81) == 0 ? 0 : 1;
                packageInfo = info;
            } else {
                packageInfo = info;
                matchAnyCert = 1;
            }
        } else {
            packageInfo = null;
            matchAnyCert = 1;
        }
        return info != null && packageInfo.signatures != null && (matchAnyCert != 0 ? findMatchingCert(packageInfo, GoogleCerts.CERTS) : findMatchingCert(packageInfo, GoogleCerts.CERTS[0])) != null;
    }

    /**
     * Creates a suite and stores it in TlsCipherSuite.INSTANCES under javaName, replacing any
     * suite already registered under that name.
     */
    public static final TlsCipherSuite registerCipherSuite(QuestManager owner, String javaName) {
        TlsCipherSuite suite = new TlsCipherSuite(javaName);
        TlsCipherSuite.INSTANCES.put(javaName, suite);
        return suite;
    }

    /**
     * When the response has a body, returns a copy with a null body; a null response, or one whose
     * body is already null, is returned as-is.
     */
    public static final HttpResponse stripBody(HttpResponse response) {
        if ((response != null ? response.body : null) != null) {
            HttpResponseBuilder builder = response.newBuilder();
            builder.body = null;
            response = builder.build();
        }
        return response;
    }

    // bits of mask select the default values of the optional arguments
    public static String canonicalize(String input, int pos, int limit, String encodeSet, int mask) {
        // Mask bits reset arguments to defaults: 1 sets pos to 0, 2 sets limit to the length, 8
        // clears alreadyEncoded, 0x10 clears strict, 0x20 clears plusIsSpace and 0x40 clears
        // unicodeAllowed. Each flag is 1 when its bit is clear.
        int unicodeAllowed = 0;
        if ((mask & 1) != 0) {
            pos = 0;
        }
        if ((mask & 2) != 0) {
            limit = input.length();
        }
        int alreadyEncoded;
        if ((mask & 8) != 0) {
            alreadyEncoded = 0;
        } else {
            alreadyEncoded = 1;
        }
        int strict;
        if ((mask & 0x10) != 0) {
            strict = 0;
        } else {
            strict = 1;
        }
        int plusIsSpace;
        if ((mask & 0x20) != 0) {
            plusIsSpace = 0;
        } else {
            plusIsSpace = 1;
        }
        if ((mask & 0x40) == 0) {
            unicodeAllowed = 1;
        }
        int index = pos;
        // If every code point before limit can stay as-is, the slice is returned with no buffer;
        // the first one needing work starts the slow path at that index.
        while (index < limit) {
            int codePoint = input.codePointAt(index);
            // A code point is kept when it is not a control character (below 32 or 127) and is
            // ASCII unless unicodeAllowed is set. It must also be absent from encodeSet. A '%' is
            // kept only when alreadyEncoded is set and, under strict, it starts a valid escape; a
            // '+' is kept only when plusIsSpace is off.
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || unicodeAllowed != 0)
                    && !StringsKt.contains(encodeSet, (char) codePoint, false) && (codePoint != 37 || alreadyEncoded != 0 && (strict == 0 || isPercentEncoded(index, limit, input)))
                    && (codePoint != 43 || plusIsSpace == 0)) {
                index += Character.charCount(codePoint);
                continue;
            }
            ProtoWriter buffer = new ProtoWriter();
            buffer.writeUtf8Range(pos, index, input);
            ProtoWriter utf8Buffer = null;
            int current;
            for (; index < limit; index += Character.charCount(current)) {
                current = input.codePointAt(index);
                // With alreadyEncoded set, tab, line feed, form feed and carriage return are
                // dropped from the output instead of being escaped.
                if (alreadyEncoded == 0 || current != 9 && current != 10 && current != 12 && current != 13) {
                    // A '+' under plusIsSpace stays "+" when the input is already encoded, and
                    // otherwise becomes "%2B" so it is not later read as a space.
                    if (current == 43 && plusIsSpace != 0) {
                        buffer.writeUtf8(alreadyEncoded != 0 ? "+" : "%2B");
                    } else if (current >= 32 && current != 127 && (current < 128 || unicodeAllowed != 0)
                            && !StringsKt.contains(encodeSet, (char) current, false)
                            && (current != 37 || alreadyEncoded != 0 && (strict == 0 || isPercentEncoded(index, limit, input)))) {
                        buffer.writeCodePoint(current);
                    } else {
                        // Characters that must be escaped are UTF-8 encoded in a reused scratch
                        // buffer, and each byte is written as '%' plus two digits from HEX_DIGITS.
                        // With unicodeAllowed off, 'é' yields bytes 0xC3 and 0xA9, so the output
                        // is two such escapes.
                        if (utf8Buffer == null) {
                            utf8Buffer = new ProtoWriter();
                        }
                        utf8Buffer.writeCodePoint(current);
                        while (!utf8Buffer.exhausted()) {
                            byte readByte = utf8Buffer.readByte();
                            buffer.writeByte(37);
                            char[] hexDigits = UrlEncoding.HEX_DIGITS;
                            // The byte is masked to 0..255 before shifting, so a byte such as
                            // 0xC3, negative in Java, yields high digit 12 rather than a
                            // sign-extended value.
                            buffer.writeByte(hexDigits[(readByte & 0xff) >> 4 & 0xf]);
                            buffer.writeByte(hexDigits[readByte & 0xf]);
                        }
                    }
                }
            }
            return buffer.readString(buffer.size, Charsets.UTF_8);
        }
        return input.substring(pos, limit);
    }

    /**
     * Counts how many QuestKind.all() entries have their name in the string set "QUEST_PROGRESS_"
     * + questId. An empty kinds list or a missing set gives 0.
     */
    public static int countQuestProgress(String questId) {
        List steps = QuestKind.all();
        if (steps != null && steps.isEmpty()) {
            return 0;
        }
        Iterator iterator = steps.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            QuestKind step = (QuestKind) iterator.next();
            Set<String> progress = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                    .getStringSet("QUEST_PROGRESS_".concat(questId), EmptySet.INSTANCE);
            // The set is read again for every kind, and each kind adds at most one to the count.
            if (progress != null && progress.contains(step.name()) && ++count < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
        }
        return count;
    }

    public static SharedPreferences getQuestPrefs() {
        return AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Increments and persists the stored attempt count for questId and returns the new value; an
     * unknown id starts from 0, so the first call returns 1.
     */
    public static int incrementHeartbeatAttempts(String questId) throws JSONException {
        JSONObject attempts = loadHeartbeatAttempts();
        int count = attempts.optInt(questId, 0) + 1;
        attempts.put(questId, count);
        getQuestPrefs().edit().putString(KEY_HEARTBEAT_ATTEMPTS, attempts.toString()).apply();
        return count;
    }

    /**
     * Returns false for the eight hop-by-hop header names of HTTP/1.1, compared ignoring case, and
     * true for every other name, including unknown ones.
     */
    public static boolean isEndToEnd(String header) {
        return !"Connection".equalsIgnoreCase(header) && !"Keep-Alive".equalsIgnoreCase(header)
                && !"Proxy-Authenticate".equalsIgnoreCase(header) && !"Proxy-Authorization".equalsIgnoreCase(header)
                && !"TE".equalsIgnoreCase(header) && !"Trailers".equalsIgnoreCase(header)
                && !"Transfer-Encoding".equalsIgnoreCase(header) && !"Upgrade".equalsIgnoreCase(header);
    }

    /**
     * True only when pos holds '%' followed by two hex digits with pos + 2 below limit; "%2G"
     * fails because G is not a hex digit.
     */
    public static boolean isPercentEncoded(int pos, int limit, String input) {
        int lowIndex = pos + 2;
        return lowIndex < limit && input.charAt(pos) == '%' && HexUtils.parseHexDigit(input.charAt(pos + 1)) != -1 && HexUtils.parseHexDigit(input.charAt(lowIndex)) != -1;
    }

    /**
     * Parses the stored completed list; a missing value or unparsable JSON yields an empty list,
     * and entries that are not objects or have an empty id are skipped. A missing taskId becomes
     * "" and a missing at becomes 0. The result is a new mutable ArrayList, which
     * addCompletedQuest appends to.
     */
    public static ArrayList loadCompletedQuests() {
        String json = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", KEY_COMPLETED, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            JSONArray array = new JSONArray(json);
            IntRange indices = MathUtils.until(0, array.length());
            ArrayList list = new ArrayList<>();
            IntRangeIterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                JSONObject entry = array.optJSONObject(iterator.nextInt());
                CompletedQuest completedQuest;
                if (entry != null) {
                    String id = entry.optString("id", "");
                    if (id.length() != 0) {
                        completedQuest = new CompletedQuest(id, entry.optString("taskId", ""),
                                entry.optLong("at", 0L));
                    } else {
                        completedQuest = null;
                    }
                } else {
                    completedQuest = null;
                }
                if (completedQuest != null) {
                    list.add(completedQuest);
                }
            }
            return new ArrayList<>(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the stored attempt map, or a fresh empty object when the key is missing or the JSON
     * cannot be parsed, so callers never get null.
     */
    public static JSONObject loadHeartbeatAttempts() {
        String json = getQuestPrefs().getString(KEY_HEARTBEAT_ATTEMPTS, null);
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Uses the same fallback as loadHeartbeatAttempts, for the pending-display reward map;
     * putRewardPending builds on the object it returns.
     */
    public static JSONObject loadPendingRewards() {
        String json = getQuestPrefs().getString(KEY_REWARD_PENDING_DISPLAY, null);
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The menu callbacks take no action, and selection and submenu opening both report false.
     */
    @Override
    public void onCloseMenu(ActionMenu menu, boolean allMenusAreClosing) {}

    @Override
    public boolean onMenuItemSelected(ActionMenu menu, MenuItem item) {
        return false;
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps the result code to its name and logs it. Codes 6, 7 and 8 are logged as errors with
     * data cast to Throwable, and any other code at debug level; an unmapped code such as 9 logs
     * an empty message.
     */
    @Override
    public void onResultReceived(int code, Object data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
            return;
        }
        Log.e("ProfileInstaller", message, (Throwable) data);
    }

    /**
     * Takes a JSON payload with a maintenanceServers array and marks each listed server id with
     * the current time. Null, blank or unparsable input, or a payload without that array, returns
     * false and leaves storage untouched. Returns true only when at least one id was not already
     * marked.
     */
    public synchronized boolean markMaintenanceServers(String json) {
        try {
            int i = 0;
            if (json != null && !StringsKt.isBlank(json)) {
                JSONArray servers = null;
                try {
                    servers = new JSONObject(json).optJSONArray("maintenanceServers");
                } catch (Exception e) {
                    // an unparsable payload carries no server list
                }
                if (servers == null) {
                    return false;
                }
                JSONObject marks = loadMaintenanceMarks();
                long currentTimeMillis = System.currentTimeMillis();
                // Only the first 100 entries are processed, and a warning is logged afterwards
                // when the array is longer.
                int limit = Math.min(servers.length(), 100);
                boolean changed = false;
                for (; i < limit; i++) {
                    String rawId = servers.optString(i, "");
                    String id = normalizeId(rawId);
                    // Ids are normalized first, and an empty result or one longer than 64
                    // characters is skipped with a warning, so " " or a 65-character id adds
                    // nothing.
                    if (id.length() == 0 || id.length() > 64) {
                        Log.w("GoFetch",
                                "[MAINTENANCE] \u043f\u0440\u043e\u043f\u0443\u0441\u043a\u0430\u044e \u043d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 id \u0432 maintenanceServers: '"
                                + id + "'");
                    } else {
                        if (!marks.has(id)) {
                            changed = true;
                        }
                        // Existing ids get their timestamp refreshed, which restarts their
                        // seven-day expiry without counting as a change.
                        marks.put(id, currentTimeMillis);
                    }
                }
                if (servers.length() > 100) {
                    Log.w("GoFetch",
                            "[MAINTENANCE] \u0432 \u0441\u043f\u0438\u0441\u043a\u0435 " + servers.length()
                            + " id, \u0443\u0447\u0442\u0435\u043d\u044b \u043f\u0435\u0440\u0432\u044b\u0435 100");
                }
                // The marks are written unconditionally so that refreshed timestamps persist even
                // when no new id was added.
                getSharedSettings().edit().putString("MAINTENANCE_MARKS_JSON", marks.toString()).apply();
                if (changed) {
                    Iterator keys = marks.keys();
                    Log.i("GoFetch",
                            "[MAINTENANCE] \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u044b \u0441\u0435\u0440\u0432\u0435\u0440\u044b \u043d\u0430 \u0442\u0435\u0445\u043d\u0438\u0447\u0435\u0441\u043a\u0438\u0445 \u0440\u0430\u0431\u043e\u0442\u0430\u0445: "
                            + SequenceUtils.toList(SequenceUtils.asSequence(keys)));
                }
                return changed;
            }
            return false;
        } catch (Throwable thrown) {
            // Anything thrown in the block is rethrown unchanged, checked exceptions included,
            // without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the registered suite for javaName, creating and caching one on first use. If the
     * exact name is unknown, the name with TLS_ and SSL_ swapped is tried. Asking for "TLS_X" when
     * only "SSL_X" exists returns the SSL_X instance and also registers it under "TLS_X", so later
     * lookups find it directly.
     */
    public synchronized TlsCipherSuite cipherSuiteFor(String javaName) {
        LinkedHashMap instances = TlsCipherSuite.INSTANCES;
        TlsCipherSuite suite = (TlsCipherSuite) instances.get(javaName);
        if (suite == null) {
            // fall back to the same suite under the other protocol prefix
            suite = (TlsCipherSuite) instances.get(StringMatcher.startsWith(javaName, "TLS_", false) ? "SSL_".concat(javaName.substring(4))
                    : StringMatcher.startsWith(javaName, "SSL_", false) ? "TLS_".concat(javaName.substring(4)) : javaName);
            // A name with neither prefix is looked up again unchanged, misses again, and gets a
            // new suite.
            if (suite == null) {
                suite = new TlsCipherSuite(javaName);
            }
            instances.put(javaName, suite);
        }
        return suite;
    }

    @Override
    public void onMenuModeChange(ActionMenu menu) {}

    /**
     * GET_SIGNATURES is needed for the signatures field to be filled.
     */
    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    @Override
    public boolean onOpenSubMenu(ActionMenu menu) {
        return false;
    }

    public QuestManager() {}

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
