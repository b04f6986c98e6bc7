/*
 * Keeps the VPN client's state in the VPN_SETTINGS shared preferences and in a catalog file: quest
 * offers and the history of expired ones, pending ad views, the avatar catalog and installed
 * versions, the merged app config, the API gateway, the server list and maintenance status, and
 * subscriptions parsed from JSON. Through the interfaces it implements, it also matches SSL
 * sockets, builds resolvers and starts or stops the Mirage tunnel bridge. Static helpers parse and
 * write the stored JSON. The synchronized instance methods do read-modify-write on that JSON and
 * lock only the instance they are called on, so the named singletons act as separate locks.
 * applyAppConfig drives the longest path: it merges and stores the config, updates ad scheduling
 * keys, merges the API server lists, may revalidate the gateway, and then calls
 * refreshMaintenanceState, which prunes marked servers and posts or cancels the maintenance
 * notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.inputmethod.InputConnection;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.example.gofetch.MainActivity;
import com.gofetchsecure.app.R;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

import miragebridge.Miragebridge;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnDataManager implements SocketAdapter, ChangeListener, SettingsStore, ResolverFactory,
        TunnelEngine {
    /**
     * The class has no instance fields, so these eleven singletons differ only as monitors for the
     * synchronized methods. For example, applyAppConfig calls
     * maintenanceInstance.revalidateGateway and notifierInstance.refreshMaintenanceState, and
     * completeExpiredQuests calls questHistoryInstance.addExpiredQuest. Two different singletons
     * do not block each other.
     */
    public static final VpnDataManager adsInstance = new VpnDataManager();
    public static final VpnDataManager avatarsInstance = new VpnDataManager();
    public static final VpnDataManager serversInstance = new VpnDataManager();
    public static final VpnDataManager gatewayInstance = new VpnDataManager();
    public static final VpnDataManager notifierInstance = new VpnDataManager();
    public static final VpnDataManager subscriptionsInstance = new VpnDataManager();
    public static final VpnDataManager vpnStateInstance = new VpnDataManager();
    public static final VpnDataManager questHistoryInstance = new VpnDataManager();
    public static final VpnDataManager appConfigInstance = new VpnDataManager();
    public static final VpnDataManager offersInstance = new VpnDataManager();
    public static final VpnDataManager maintenanceInstance = new VpnDataManager();

    /**
     * Returns the offers from getVisibleOffers whose questOfferId is not yet in
     * QUEST_ANNOUNCED_OFFER_IDS, keeping the visible sort order. markOffersAnnounced adds ids to
     * that set and clearQuestProgress removes them, which together decide what this method returns
     * next time.
     */
    public static ArrayList getUnannouncedOffers() {
        HashSet announcedIds = getStringSetPref("QUEST_ANNOUNCED_OFFER_IDS");
        ArrayList visibleOffers = getVisibleOffers();
        ArrayList unannounced = new ArrayList();
        int i = 0;
        // The size is read once; the list is local to this method and is not changed during the
        // loop.
        for (int count = visibleOffers.size(); i < count; count = count) {
            Object element = visibleOffers.get(i);
            i++;
            if (!announcedIds.contains(((QuestOffer) element).questOfferId)) {
                unannounced.add(element);
            }
        }
        return unannounced;
    }

    /**
     * Sorts the stored offers with QuestOffer.SORT_ORDER and then filters them in that order.
     * Offers whose taskId has no OfferTypes entry are dropped. Offers whose taskId is in
     * AdRewardTypes.IDS are dropped while the ad-registration wait is still running.
     */
    public static ArrayList getVisibleOffers() {
        Iterable sorted = CollectionsKt.sortedWith(getQuestOffers(), QuestOffer.SORT_ORDER);
        ArrayList<Object> visible = new ArrayList<>();

        for (Object element : sorted) {
            QuestOffer offer = (QuestOffer) element;
            if (OfferTypes.lookup(offer.taskId) == null) {
                continue;
            }
            if (AdRewardTypes.IDS.contains(offer.taskId)) {
                // A stored 0 means no registration time, so the remaining wait is 0 and the offer
                // is shown. Example: with registration at t and now t+60000, 120000 ms remain and
                // the offer is skipped; with now t+200000 the value is -20000, which is clamped to
                // 0, so the offer is shown. The upper clamp of 180000 also caps a registration
                // time that lies in the future.
                long firstRegistrationAt = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                        .getLong("ADS_FIRST_REGISTRATION_AT_MS", 0L);
                // Ad-reward quests stay hidden for three minutes after the first ad registration
                if ((firstRegistrationAt == 0L ? 0L : RangesKt.coerceIn(firstRegistrationAt + 180000L - System.currentTimeMillis(), 0L, 180000L)) > 0L) {
                    continue;
                }
            }
            visible.add(element);
        }

        return visible;
    }

    /**
     * Works only on a caret with non-negative lengths. It first finds a range around the caret,
     * counted in code points when ignoreComposingSpans is set and in chars otherwise. If any
     * TokenSpan overlaps that range, the range is widened to cover every such span, the widened
     * range is deleted in one batch edit, and the method returns true. In every other case the
     * text is left alone and the method returns false.
     */
    public static boolean deleteSpanAtCursor(InputConnection connection, Editable editable, int beforeLength,
                                             int afterLength, boolean ignoreComposingSpans) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // An unset selection (-1) or a real selection with start != end falls through to
            // false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (ignoreComposingSpans) {
                    // Step back by code points; a broken surrogate pair makes the range invalid (-1)
                    int remainingBefore = Math.max(beforeLength, 0);
                    int length = editable.length();
                    findStart: {
                        if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                            // Example: the text is "ab" followed by one surrogate pair and the
                            // caret is at 4, with beforeLength 1. The first step goes to 3, finds
                            // a low surrogate and waits for a high one; the next step goes to 2,
                            // finds the high surrogate and completes the count, so the start is 2
                            // and both halves of the pair are covered.
                            invalidStart: while (true) {
                                boolean awaitingHigh = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Running past the start of the text clamps the position to 0
                                    // and ends the walk, unless a low surrogate is still waiting
                                    // for its high half, which makes the range invalid.
                                    if (--selectionStart < 0) {
                                        if (awaitingHigh) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char c = editable.charAt(selectionStart);
                                    if (awaitingHigh) {
                                        if (!Character.isHighSurrogate(c)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(c)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // Walking left, a high surrogate seen without a low surrogate
                                    // to its right is an unpaired half, so the whole start is
                                    // invalid.
                                    if (Character.isHighSurrogate(c)) {
                                        break invalidStart;
                                    }
                                    awaitingHigh = true;
                                }
                            }
                        }
                        // Reached only through break invalidStart or when the first bounds check
                        // fails; -1 marks the start as invalid.
                        selectionStart = -1;
                    }
                    // Step forward by code points in the same way
                    int remainingAfter = Math.max(afterLength, 0);
                    // end first holds the text length as the walk's bound and later holds the
                    // computed end of the range.
                    end = editable.length();
                    findEnd: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                boolean awaitingLow = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // All code points were counted, so the range ends where
                                        // the forward walk stopped.
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (awaitingLow) {
                                            break invalidEnd;
                                        }
                                        // At the end of the text, end keeps the text length, which
                                        // equals selectionEnd here. An unfinished surrogate pair
                                        // instead makes the range invalid.
                                        break findEnd;
                                    }
                                    char c = editable.charAt(selectionEnd);
                                    if (awaitingLow) {
                                        if (!Character.isLowSurrogate(c)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(c)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(c)) {
                                        break invalidEnd;
                                    }
                                    // A high surrogate is stepped over, and the next char must be
                                    // its low surrogate for the code point to count.
                                    selectionEnd++;
                                    awaitingLow = true;
                                }
                            }
                        }
                        // Reached only through break invalidEnd or a failed bounds check; -1 marks
                        // the end as invalid.
                        end = -1;
                    }
                    // If either side broke a surrogate pair, nothing is deleted.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // In char mode, surrogates are not checked and the range is clamped to the
                    // text. Example: caret 2, beforeLength 5 and afterLength 1 in a 10-char text
                    // give the range 0..3.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // The range only selects which spans are hit. The deleted region is the range
                // joined with the full extent of every overlapping TokenSpan, so a span is never
                // left half deleted.
                TokenSpan[] spans = editable.getSpans(selectionStart, end, TokenSpan.class);
                if (spans != null && spans.length > 0) {
                    for (TokenSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamps the joined range to the current text before deleting.
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The batch edit wraps the delete so the input connection receives a single
                    // change.
                    connection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any subscription has an expires_at still in the future and traffic_used below
     * traffic_limit. A limit of 0 or less (also when missing) means unlimited; any parse error,
     * including a bad date, makes the whole result false.
     */
    public static boolean hasActiveSubscription(String subscriptionsJson) {
        // Null or empty input returns false without logging.
        if (subscriptionsJson != null && subscriptionsJson.length() != 0) {
            try {
                JSONArray jSONArray = new JSONArray(subscriptionsJson);
                if (jSONArray.length() == 0) {
                    return false;
                }
                Instant now = Instant.now();
                int length2 = jSONArray.length();
                for (int inPlace = 0; inPlace < length2; inPlace++) {
                    JSONObject sub = jSONArray.getJSONObject(inPlace);
                    String expiresAtStr = sub.optString("expires_at", "");
                    // The getClass() calls here and in other methods throw NullPointerException on
                    // a null value and act only as null checks.
                    expiresAtStr.getClass();

                    if (expiresAtStr.length() != 0) {
                        // OffsetDateTime.parse needs an ISO date-time that carries a zone offset.
                        // A value without an offset throws, the catch below logs it, and the
                        // method returns false even if an earlier entry would have matched later.
                        Instant expiresAt = OffsetDateTime.parse(expiresAtStr).toInstant();
                        double limitGb = sub.optDouble("traffic_limit", 0.0d);
                        double usedGb = sub.optDouble("traffic_used", 0.0d);
                        // Example: limit 50 with 49.9 used counts as active, and limit 0 with any
                        // usage counts as unlimited and active. An entry with an empty expires_at
                        // is skipped rather than treated as active.
                        if (now.isBefore(expiresAt) && (limitGb <= 0 || usedGb < limitGb)) {
                            return true;
                        }
                    }
                }
                return false;
            } catch (Exception e) {
                Log.e("SubscriptionManager", "Ошибка при анализе подписок: " + e.getMessage(), e);
            }
        }
        return false;
    }

    /**
     * Returns a new HashSet, so callers may change it freely. Changes take effect only after they
     * pass the set back to saveStringSetPref.
     */
    public static HashSet getStringSetPref(String key) {
        SharedPreferences prefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        Set empty = EmptySet.INSTANCE;
        Set stored = prefs.getStringSet(key, empty);
        // Falls back to the empty set if the preferences hand back null, so the copy below always
        // has a source.
        if (stored == null) {
            stored = empty;
        }
        return new HashSet(stored);
    }

    /**
     * Compares the java.vm.name system property with the literal, so a missing property gives
     * false instead of a NullPointerException.
     */
    public static boolean isDalvik() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * A blank value or one that does not parse counts as expired (true). Because isAfter is
     * strict, a subscription is not yet expired at the exact expiry instant.
     */
    public static boolean isExpired(String expiresAt) {
        if (StringUtils.isBlank(expiresAt)) {
            return true;
        }
        try {
            return Instant.now().isAfter(OffsetDateTime.parse(expiresAt).toInstant());
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reads QUEST_EXPIRED_JSON as written by saveExpiredQuests. Array items that are not objects,
     * or that have an empty id, are skipped. A missing key or any parse error gives an empty list,
     * so corrupt history reads as no history.
     */
    public static ArrayList getExpiredQuests() {
        String json = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "QUEST_EXPIRED_JSON", null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            JSONArray array = new JSONArray(json);
            IntRange range = MathUtils.until(0, array.length());
            ArrayList list = new ArrayList<>();
            IntRangeIterator it = range.iterator();
            while (it.hasNext()) {
                JSONObject entry = array.optJSONObject(it.nextInt());
                QuestTask task;
                if (entry != null) {
                    String id = entry.optString("id", "");
                    if (id.length() != 0) {
                        task = new QuestTask(id, entry.optString("taskId", ""),
                                entry.optString("expiresAt", ""));
                    } else {
                        task = null;
                    }
                } else {
                    task = null;
                }
                if (task != null) {
                    list.add(task);
                }
            }
            // Returns a plain mutable ArrayList, which addExpiredQuest relies on when it appends
            // to the result.
            return new ArrayList<>(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Reads QUEST_OFFERS_JSON as written by saveQuestOffers. Items that are not objects, or that
     * OfferParser.parseOffer turns into null, are dropped.
     */
    public static List getQuestOffers() {
        String json = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "QUEST_OFFERS_JSON", null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                IntRange range = MathUtils.until(0, array.length());
                ArrayList offers = new ArrayList<>();
                IntRangeIterator it = range.iterator();
                while (it.hasNext()) {
                    JSONObject entry = array.optJSONObject(it.nextInt());
                    QuestOffer questOffer = entry != null ? OfferParser.parseOffer(entry) : null;
                    if (questOffer != null) {
                        offers.add(questOffer);
                    }
                }
                return offers;
            } catch (Exception e) {
            }
        }
        // Kotlin's EmptyList is read-only, so callers must copy before adding; removeQuestOffer
        // and completeExpiredQuests only iterate it.
        return EmptyList.INSTANCE;
    }

    /**
     * Reads files/avatar_catalog/catalog.json, the file saveAvatarCatalog writes. It returns null
     * when the file is absent, and also when it cannot be read or parsed, in which case a warning
     * is logged.
     */
    public static AvatarCatalog loadAvatarCatalog() {
        Context context = AppContext.get();
        File filesDir = context.getFilesDir();
        File dir = new File(filesDir, "avatar_catalog");
        File file = new File(dir, "catalog.json");
        if (!file.exists()) {
            return null;
        }
        try {
            return AmountFormatter.parseCatalog(FilesKt.readBytes(file));
        } catch (Exception e) {
            Log.w("GoFetch", "[AVATARS] сохранённый каталог не читается: " + e.getMessage());
            return null;
        }
    }

    /**
     * A missing key reads as "{}". A corrupt stored value also yields an empty object, so a caller
     * that puts a key and saves replaces the corrupt text.
     */
    public static JSONObject getJsonPref(String key) {
        try {
            String json = getSettingsPrefs().getString(key, null);
            return new JSONObject(json == null ? "{}" : json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this process.
     */
    public static void notifyQuestStateChanged() {
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("QUEST_STATE_CHANGED"));
    }

    /**
     * Builds one SubscriptionEntry per array item, using defaults for absent fields (for example,
     * max_devices 1). If parsing fails partway, the entries parsed so far are kept and still
     * sorted; null or empty input returns an empty unsorted list.
     */
    public static List parseSubscriptions(String subscriptionsJson) {
        ArrayList subscriptions = new ArrayList();
        if (subscriptionsJson != null && subscriptionsJson.length() != 0) {
            try {
                JSONArray array = new JSONArray(subscriptionsJson);
                int count = array.length();
                for (int index = 0; index < count; index++) {
                    JSONObject sub = array.getJSONObject(index);
                    String nextResetAt = sub.optString("next_traffic_reset_at", "");
                    nextResetAt.getClass();
                    // A next_traffic_reset_at that is blank after trimming becomes null, so
                    // callers can tell "no reset" from a value.
                    String resetAt = StringsKt.trim(nextResetAt).toString();
                    if (resetAt.length() == 0) {
                        resetAt = null;
                    }
                    SubscriptionEntry entry = new SubscriptionEntry(
                            sub.optString("id", ""),
                            sub.optString("type", ""),
                            sub.optLong("traffic_limit", 0L),
                            sub.optLong("traffic_used", 0L),
                            sub.optString("expires_at", ""),
                            sub.optInt("max_devices", 1),
                            sub.optLong("overlimit_speed_kbps", 0L),
                            resetAt,
                            sub.optBoolean("is_owner", false)
                    );
                    subscriptions.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The order comes from the wrapped comparators, and sortedWith returns a new list
            // rather than sorting in place.
            AppComparator comparator = new AppComparator(14);
            ComparatorAdapter adapter = new ComparatorAdapter(3, comparator);
            return CollectionsKt.sortedWith(
                    subscriptions,
                    new ComparatorAdapter(4, adapter)
            );
        }
        return subscriptions;
    }

    /**
     * Opens the same VPN_SETTINGS file as getVpnPrefs and the LogFormatter calls, so keys written
     * through one are read through the others.
     */
    public static SharedPreferences getSettingsPrefs() {
        return AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Drops servers whose id carries a maintenance mark, but only while QuestManager has marks.
     * Unlike filterSupportedEngines, a JSON failure returns the input unchanged rather than an
     * empty list.
     */
    public static String filterMaintenanceServers(String serversJson) {
        QuestManager manager = QuestManager.instance;
        if (manager.loadMaintenanceMarks().length() > 0) {
            try {
                JSONArray servers = new JSONArray(serversJson);
                JSONArray kept = new JSONArray();
                int length = servers.length();
                for (int i = 0; i < length; i++) {
                    JSONObject serverJson = servers.getJSONObject(i);
                    // optString with no fallback returns an empty string for a missing id, and
                    // that empty string is passed to hasMaintenanceMark.
                    String id = serverJson.optString("id");
                    if (manager.hasMaintenanceMark(id)) {
                        Log.i("GoFetch", "[MAINTENANCE] сервер '" + id
                                + "' в новом списке на технических работах — не добавляю");
                    } else {
                        kept.put(serverJson);
                    }
                }
                return kept.toString();
            } catch (Exception e) {
                return serversJson;
            }
        }
        return serversJson;
    }

    /**
     * Replaces the whole ADS_PENDING_VIEWS_JSON list with the given views, in the field names that
     * getAdsPendingViews reads. apply() writes asynchronously, and a JSONException is rethrown
     * unchecked through sneakyThrow.
     */
    public static void saveAdsPendingViews(ArrayList views) {
        try {
            JSONArray arr = new JSONArray();
            Iterator it = views.iterator();
            while (it.hasNext()) {
                AdViewRecord view = (AdViewRecord) it.next();
                JSONObject entry = new JSONObject();
                arr.put(entry.put("viewId", view.viewId).put("completedAtMs", view.completedAtMs).put("network", view.network));
            }
            LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("ADS_PENDING_VIEWS_JSON", arr.toString()).apply();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Replaces the whole QUEST_EXPIRED_JSON history in the id/taskId/expiresAt shape that
     * getExpiredQuests reads back.
     */
    public static void saveExpiredQuests(List quests) {
        try {
            JSONArray arr = new JSONArray();
            Iterator it = quests.iterator();
            while (it.hasNext()) {
                QuestTask quest = (QuestTask) it.next();
                JSONObject entry = new JSONObject();
                arr.put(entry.put("id", quest.id).put("taskId", quest.taskId).put("expiresAt", quest.expiresAt));
            }
            LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("QUEST_EXPIRED_JSON", arr.toString()).apply();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Replaces the whole QUEST_OFFERS_JSON list. A null expiresAt or inviteKey is left out rather
     * than written as JSON null, so it reads back as absent.
     */
    public static void saveQuestOffers(List offers) {
        try {
            JSONArray arr = new JSONArray();
            Iterator it = offers.iterator();
            while (it.hasNext()) {
                QuestOffer offer = (QuestOffer) it.next();
                offer.getClass();

                JSONObject entry = new JSONObject();
                entry.put("questOfferId", offer.questOfferId);
                entry.put("taskId", offer.taskId);
                entry.put("rewardTrafficMb", offer.rewardTrafficMb);
                entry.put("rewardValidityDays", offer.rewardValidityDays);
                String expiresAt = offer.expiresAt;
                if (expiresAt != null) {
                    entry.put("expiresAt", expiresAt);
                }
                String inviteKey = offer.inviteKey;
                if (inviteKey != null) {
                    entry.put("inviteKey", inviteKey);
                }
                arr.put(entry);
            }
            LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("QUEST_OFFERS_JSON", arr.toString()).apply();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * When appConfigJson is null, the stored config is removed and every later step (ads, API
     * servers, maintenance) is skipped. Otherwise the method merges the incoming keys into the
     * stored config and stores it, updates the ad keys under the AdsScheduler lock, sends
     * ADS_STATE_CHANGED on a change, schedules an offer sync, merges the API server lists under
     * the registry lock, and finally refreshes the maintenance state. Any Throwable is rethrown
     * unchecked.
     */
    public static void applyAppConfig(String appConfigJson, String source) {
        long adsNextInMs;
        long nextAvailableAt;
        int adsCredit;
        long checkModeEnteredAt;
        try {
            if (appConfigJson == null) {
                getVpnPrefs().edit().remove("APP_CONFIG_JSON").apply();
                return;
            }
            Log.i("GoFetch", "[APP_CONFIG] получен appConfig (" + source + "): " + appConfigJson);
            String prevJsonStr = getVpnPrefs().getString("APP_CONFIG_JSON", null);
            JSONObject prevJson = null;
            // A corrupt stored config is treated as empty, so the merge starts from nothing.
            try {
                prevJson = prevJsonStr != null ? new JSONObject(prevJsonStr) : new JSONObject();
            } catch (Exception e) {
                prevJson = new JSONObject();
            }
            JSONObject prev = prevJson;
            JSONObject incomingJson = null;
            try {
                incomingJson = new JSONObject(appConfigJson);
            } catch (Exception e) {
                Log.e("GoFetch", "[AppConfig] Битый JSON в appConfig от сервера, слияние пропущено: " + e.getMessage());
            }
            // If the incoming JSON is broken, the previous config is stored again as it was
            // parsed; a corrupt stored value is thus replaced by "{}".
            String merged = prev.toString();
            if (incomingJson != null) {
                Iterator keys = incomingJson.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // maintenanceServers and both apiServers lists are read from the raw JSON
                    // later in this method. None of the excluded keys ever reaches
                    // APP_CONFIG_JSON.
                    if (!AdsScheduler.SKIPPED_KEYS.contains(key) && !Intrinsics.areEqual(key, "forcedRouting") && !Intrinsics.areEqual(key, "maintenanceServers") && !Intrinsics.areEqual(key, "apiServersStandard") && !Intrinsics.areEqual(key, "apiServersPremium")) {
                        // An explicit JSON null deletes the key. Example: {"a":null} removes a
                        // from the stored config, {"a":5} sets it, and keys absent from the
                        // incoming config keep their old values.
                        if (incomingJson.isNull(key)) {
                            prev.remove(key);
                        } else {
                            prev.put(key, incomingJson.get(key));
                        }
                    }
                }
                merged = prev.toString();
                merged.getClass();
            }
            getVpnPrefs().edit().putString("APP_CONFIG_JSON", merged).apply();
            AdsScheduler adsScheduler = AdsScheduler.instance;
            boolean adsChanged = false;
            JSONObject incoming = null;
            // The raw config is parsed again here. A parse failure only skips the ad updates, and
            // the method goes on.
            synchronized (adsScheduler) {
                try {
                    incoming = new JSONObject(appConfigJson);
                } catch (Exception e) {
                    incoming = null;
                }
                if (incoming != null) {
                    long now = System.currentTimeMillis();
                    SharedPreferences prefs = AdsScheduler.prefs();
                    SharedPreferences.Editor editor = prefs.edit();
                    if (incoming.has("adsNextInSec") && !incoming.isNull("adsNextInSec")) {
                        // The value is read in seconds and converted to an absolute time. Example:
                        // adsNextInSec 90 at now N stores N+90000. Zero or a negative value stores
                        // 0.
                        adsNextInMs = incoming.optLong("adsNextInSec", 0L);
                        if (adsNextInMs < 0) {
                            adsNextInMs = 0;
                        }
                        nextAvailableAt = adsNextInMs == 0 ? 0L : (adsNextInMs * 1000) + now;
                        editor.putLong("ADS_NEXT_AVAILABLE_AT_MS", nextAvailableAt);
                        adsChanged = true;
                        Log.i("GoFetch", "[ADS] adsNextInSec=" + adsNextInMs);
                    }
                    if (incoming.has("adsCredit") && !incoming.isNull("adsCredit")) {
                        adsCredit = incoming.optInt("adsCredit", 0);
                        // The default of -1 means the first credit ever received counts as a
                        // change, even when it is 0.
                        if (prefs.getInt("ADS_CREDIT", -1) != adsCredit) {
                            adsChanged = true;
                        }
                        editor.putInt("ADS_CREDIT", adsCredit);
                        // A stored entry time of 0 means check mode is off. Check mode starts when
                        // the credit is not positive and ads are shown, and ends when a positive
                        // credit arrives.
                        checkModeEnteredAt = prefs.getLong("ADS_CHECK_MODE_ENTERED_AT_MS", 0L);
                        boolean inCheckMode = checkModeEnteredAt != 0;
                        if (adsCredit > 0) {
                            if (inCheckMode) {
                                editor.remove("ADS_CHECK_MODE_ENTERED_AT_MS").remove("ADS_CHECK_STEP");
                                Log.i("GoFetch", "[ADS] adsCredit=" + adsCredit + " — выход из режима проверки кредита");
                            } else {
                                Log.i("GoFetch", "[ADS] adsCredit=" + adsCredit);
                            }
                        } else if (!inCheckMode) {
                            if (AvatarHelpers.shouldShowAds()) {
                                editor.putLong("ADS_CHECK_MODE_ENTERED_AT_MS", now)
                                        .putInt("ADS_CHECK_STEP", 0);
                                Log.i("GoFetch", "[ADS] adsCredit=" + adsCredit + " — вход в режим проверки кредита");
                            } else {
                                Log.i("GoFetch", "[ADS] adsCredit=" + adsCredit + ", но реклама выключена — режим не включаем");
                            }
                        } else {
                            // The entry time is not reset, so each cooldown is measured from the
                            // first entry: step k moves to k+1 once now reaches entry +
                            // cooldownMs(k). Calls before that change nothing.
                            int checkStep = prefs.getInt("ADS_CHECK_STEP", 0);
                            long cooldownMs = AdsScheduler.cooldownMs(checkStep);
                            if (now >= checkModeEnteredAt + cooldownMs) {
                                int currentStep = checkStep + 1;
                                editor.putInt("ADS_CHECK_STEP", currentStep);
                                Log.i("GoFetch", "[ADS] adsCredit=0, проверка №" + currentStep + " выполнена, следующая примерно через " + ((AdsScheduler.cooldownMs(currentStep) - (now - checkModeEnteredAt)) / 60000) + " мин");
                            }
                        }
                    }
                    // All ad edits are committed in one apply().
                    editor.apply();
                }
            }
            // A first config (prevJsonStr null) always differs from merged, so a broadcast is
            // sent.
            if (adsChanged || !merged.equals(prevJsonStr)) {
                LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("ADS_STATE_CHANGED"));
            }
            OfferParser.scheduleSync();
            ApiServerRegistry registry = ApiServerRegistry.instance;
            // Both mergeServers calls run before the ||, so each list is merged even when the
            // first one reports a change.
            synchronized (registry) {
                try {
                    incomingJson = new JSONObject(appConfigJson);
                } catch (Exception e) {
                    incomingJson = null;
                }
                if (incomingJson != null) {
                    boolean changedStandard = ApiServerRegistry.mergeServers(incomingJson, "apiServersStandard", "API_SERVERS_STANDARD_OWN_JSON");
                    boolean changedPremium = ApiServerRegistry.mergeServers(incomingJson, "apiServersPremium", "API_SERVERS_PREMIUM_OWN_JSON");
                    if (changedStandard || changedPremium) {
                        // The gateway is rechecked only when a list changed, because an unchanged
                        // list cannot have dropped it.
                        VpnDataManager.maintenanceInstance.revalidateGateway();
                    }
                }
            }
            // The boolean returned by markMaintenanceServers becomes forceNotifyUi. This call runs
            // after the registry lock is released and takes the lock of notifierInstance.
            notifierInstance.refreshMaintenanceState(AppContext.get(), QuestManager.instance.markMaintenanceServers(appConfigJson));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The ip must not be null, but the domain may be. fromApiList decides whether
     * revalidateGateway may later replace or clear this gateway.
     */
    public static void saveGateway(String ip, String domain, boolean fromApiList) {
        ip.getClass();
        getVpnPrefs().edit().putString("GATEWAY_IP", ip).putString("GATEWAY_DOMAIN", domain)
                .putBoolean("GATEWAY_FROM_API_LIST", fromApiList).apply();
    }

    /**
     * Stores a copy of the set, so later changes to the caller's set are not written.
     */
    public static void saveStringSetPref(String key, HashSet value) {
        LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putStringSet(key, new HashSet<>(value)).apply();
    }

    /**
     * Uses channel GoFetchMaintenance with high importance and notification id 2003, the same id
     * cancelled in refreshMaintenanceState. FLAG_AUTO_CANCEL makes it cancel when tapped.
     */
    public static void showMaintenanceNotification(Context context, String serverId) {
        Log.i("GoFetch", "[MAINTENANCE] активный сервер " + serverId + " на технических работах, приложение закрыто — уведомление");
        Object systemService = context.getSystemService("notification");
        systemService.getClass();
        NotificationManager notificationManager = (NotificationManager) systemService;
        // Creating a channel whose id already exists does not add a second channel, so calling
        // this on every notification is allowed.
        notificationManager.createNotificationChannel(new NotificationChannel("GoFetchMaintenance",
                context.getString(R.string.notification_channel_maintenance), NotificationManager.IMPORTANCE_HIGH));
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(872415232);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
        String text = context.getString(R.string.maintenance_notification_text, serverId);
        text.getClass();
        NotificationBuilder builder = new NotificationBuilder(context, "GoFetchMaintenance");
        builder.contentTitle = NotificationBuilder.toText(context.getString(R.string.maintenance_notification_title));
        builder.contentText = NotificationBuilder.toText(text);
        BigTextStyle textStyle = new BigTextStyle(25, false);
        textStyle.bigText = NotificationBuilder.toText(text);
        builder.setStyle(textStyle);
        builder.notification.icon = R.drawable.ic_vpn_notification2;
        builder.contentIntent = contentIntent;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL);
        builder.priority = NotificationCompat.PRIORITY_HIGH;
        Notification notification = builder.build();
        notification.getClass();
        notificationManager.notify(2003, notification);
    }

    /**
     * Non-paid plans give 99, known paid tiers give 1 to 6, and unknown paid tiers give 10.
     * Example: "paid_Premium " loses its five-character prefix, is trimmed and lowercased to
     * "premium", and gives 1.
     */
    public static final int getPlanPriority(String plan) {
        if (!StringMatcher.startsWith(plan, "paid_", true)) {
            return 99;
        }

        // substring(5) drops exactly the five characters of "paid_", which the check above has
        // matched.
        String planType = StringsKt.trim(plan.substring(5)).toString().toLowerCase(Locale.ROOT);
        planType.getClass();
        switch (planType) {
            case "premium":     return 1;
            case "ultra":       return 2;
            case "pro":         return 3;
            case "standard":    return 4;
            case "mini":        return 5;
            case "micro":       return 6;
            default:            return 10;
        }
    }

    /**
     * Returns 2 when expired (including a blank or unparseable date), 1 when a positive limit is
     * used up, and 0 otherwise. Example: limit 100 with 100 used gives 1, and limit 0 never gives
     * 1.
     */
    public static final int getSubscriptionState(SubscriptionEntry subscription) {
        if (isExpired(subscription.expiresAt)) {
            return 2;
        }
        return (subscription.trafficLimit > 0 && subscription.trafficUsed >= subscription.trafficLimit)
                ? 1 : 0;
    }

    /**
     * The prefixes are tested in order after trimming, and the first match wins. Example: "
     * gift_x" gives 2, and any type matching none of the prefixes gives 6.
     */
    public static final int getRewardSourceType(String type) {
        String trimmed = StringsKt.trim(type).toString();
        if (StringMatcher.startsWith(trimmed, "paid_", true)) {
            return 0;
        }
        if (StringMatcher.startsWith(trimmed, "invite_reward", true)) {
            return 1;
        }
        if (StringMatcher.startsWith(trimmed, "gift", true)) {
            return 2;
        }
        if (StringMatcher.startsWith(trimmed, "quest", true)) {
            return 3;
        }
        if (StringMatcher.startsWith(trimmed, "ad_reward", true)) {
            return 4;
        }
        return StringMatcher.startsWith(trimmed, "free_trial", true) ? 5 : 6;
    }

    /**
     * Each element is cast to Protocol. HTTP_1_0 is dropped, and the remaining protocol strings
     * are returned in their original order.
     */
    public static ArrayList getProtocolNames(List protocols) {
        protocols.getClass();
        Collection destination = new ArrayList();
        Iterator iterator = protocols.iterator();
        Object protocol;
        while (iterator.hasNext()) {
            protocol = iterator.next();
            if ((Protocol) protocol != Protocol.HTTP_1_0) {
                destination.add(protocol);
            }
        }

        // The size is used only as the initial capacity of the new list.
        Collection names = new ArrayList(CollectionsKt.collectionSizeOrDefault(destination, 10));
        for (Object o : destination) {
            names.add(((Protocol) o).protocol);
        }
        return (ArrayList) names;
    }

    /**
     * Besides removing the progress key, the id is taken out of the announced and opened sets, so
     * an offer later stored with the same id is treated as new again.
     */
    public static void clearQuestProgress(String questOfferId) {
        questOfferId.getClass();
        LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS")
                .remove("QUEST_PROGRESS_".concat(questOfferId)).apply();

        HashSet ids = getStringSetPref("QUEST_ANNOUNCED_OFFER_IDS");
        ids.remove(questOfferId);
        saveStringSetPref("QUEST_ANNOUNCED_OFFER_IDS", ids);

        HashSet opened = getStringSetPref("QUEST_OPENED_OFFER_IDS");
        opened.remove(questOfferId);
        saveStringSetPref("QUEST_OPENED_OFFER_IDS", opened);
    }

    // Each protocol name is written as a one-byte length followed by its UTF-8 bytes
    public static byte[] encodeStringList(List strings) throws EOFException {
        // The list elements must be Protocol values, because getProtocolNames casts them; HTTP_1_0
        // is never written.
        strings.getClass();
        ProtoWriter out = new ProtoWriter();
        ArrayList names = getProtocolNames(strings);

        for (Object o : names) {
            String name = (String) o;
            out.writeByte(name.length());
            out.writeUtf8(name);
        }

        return out.readByteArray(out.size);
    }

    /**
     * Odd-length input goes to ArgumentChecks.illegalArgument; the null return after it is reached
     * only if that call does not throw.
     */
    public static ByteString decodeHex(String hex) {
        // Each output byte is the first digit's value shifted left by 4 plus the second digit's
        // value. Example: digit values 1 and 15 give 16 + 15 = 31.
        if (hex.length() % 2 == 0) {
            int size = hex.length() / 2;
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                int pos = i * 2;
                int high = HexUtils.decodeHexDigit(hex.charAt(pos)) << 4;
                bytes[i] = (byte) (HexUtils.decodeHexDigit(hex.charAt(pos + 1)) + high);
            }
            return new ByteString(bytes);
        }
        ArgumentChecks.illegalArgument("Unexpected hex string: ".concat(hex));
        return null;
    }

    /**
     * Keeps the source string in utf8 next to its UTF-8 bytes.
     */
    public static ByteString encodeUtf8(String text) {
        text.getClass();
        ByteString byteString = new ByteString(text.getBytes(Charsets.UTF_8));
        byteString.utf8 = text;
        return byteString;
    }

    /**
     * Keeps a server only when its engineType, uppercased with "-" turned into "_", names an
     * EngineType constant. Example: "x-y" is looked up as "X_Y". An empty or unknown type is
     * logged and dropped. Broken JSON returns "[]", which drops every server.
     */
    public static String filterSupportedEngines(String serversJson) {
        try {
            JSONArray servers = new JSONArray(serversJson);
            JSONArray kept = new JSONArray();
            int length = servers.length();
            for (int i = 0; i < length; i++) {
                JSONObject serverJson = servers.getJSONObject(i);
                String engineType = serverJson.optString("engineType", "");
                EngineType engine = null;
                try {
                    String upper = engineType.toUpperCase(Locale.ROOT);
                    engine = EngineType.valueOf(StringsKt.replace(upper, "-", "_", false));
                } catch (IllegalArgumentException e) {
                    // unknown engine type, the server is dropped below
                }
                if (engine != null) {
                    kept.put(serverJson);
                } else {
                    Log.w("GoFetch", "Сервер '" + serverJson.optString("id")
                            + "' отфильтрован: неподдерживаемое ядро '" + engineType + "'");
                }
            }
            return kept.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "[]";
        }
    }

    /**
     * Returns "" for zero or negative speeds, Mbps for 1000 kbps and above, and kbps below that.
     * Examples: 1500 gives "1.5"; 2000 gives 2.0, printed as "2"; 1049 rounds to 1.0, printed as
     * "1"; 999 uses the kbps string. Locale.US keeps the decimal point a dot.
     */
    public static String formatSpeed(BaseActivity activity, long speedKbps) {
        if (speedKbps <= 0L) {
            return "";
        }
        if (speedKbps >= 1000L) {
            double mbps = Math.round(speedKbps / 1000.0 * 10.0) / 10.0;
            String text = activity.getString(R.string.speed_mbps_format,
                    mbps == Math.floor(mbps)
                            ? String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(mbps)}, 1))
                            : String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(mbps)}, 1)));
            return text;
        }
        return activity.getString(R.string.speed_kbps_format, Long.valueOf(speedKbps));
    }

    /**
     * Unlike most keys in this file, this one is lowercase; any writer must use the same spelling.
     */
    public static String getActiveServerId() {
        return getVpnPrefs().getString("active_server_id", null);
    }

    /**
     * Returns 0 when the avatar was never recorded or when the stored JSON is corrupt.
     */
    public static int getInstalledAvatarVersion(String avatarId) {
        avatarId.getClass();
        return getJsonPref("AVATAR_INSTALLED_VERSIONS_JSON").optInt(avatarId, 0);
    }

    public static SharedPreferences getVpnPrefs() {
        return AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Returns the first server in servers_json whose id equals serverId. It returns null when the
     * list is missing, the id is not found, or the JSON does not parse.
     */
    public static JSONObject findServerJson(String serverId) {
        String json = getVpnPrefs().getString("servers_json", null);
        if (json != null) {
            try {
                JSONArray arr = new JSONArray(json);
                int i = 0;
                int count = arr.length();
                while (i < count) {
                    JSONObject server = arr.getJSONObject(i);
                    if (Intrinsics.areEqual(server.optString("id"), serverId)) {
                        return server;
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * With activeOnly set, only unexpired entries whose planId starts with paid_, gift or
     * ad_reward are kept, so quest, invite and trial entries are left out. Traffic use is not
     * checked here.
     */
    public static List getSubscriptions(String subscriptionsJson, boolean activeOnly) {
        List list = parseSubscriptions(subscriptionsJson);
        if (!activeOnly) {
            return list;
        }
        ArrayList result = new ArrayList<>();
        for (Object element : (Iterable) list) {
            SubscriptionEntry entry = (SubscriptionEntry) element;
            String expiresAt = entry.expiresAt;
            String type = entry.planId;
            if (!isExpired(expiresAt) && (StringMatcher.startsWith(type, "paid_", true)
                    || StringMatcher.startsWith(type, "gift", true)
                    || StringMatcher.startsWith(type, "ad_reward", true))) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Adds every given id to QUEST_ANNOUNCED_OFFER_IDS. An empty list returns early without
     * writing.
     */
    public synchronized void markOffersAnnounced(ArrayList offers) {
        if (offers.isEmpty()) {
            return;
        }
        HashSet ids = getStringSetPref("QUEST_ANNOUNCED_OFFER_IDS");
        for (int i = 0; i < offers.size(); i++) {
            QuestOffer offer = (QuestOffer) offers.get(i);
            ids.add(offer.questOfferId);
        }
        saveStringSetPref("QUEST_ANNOUNCED_OFFER_IDS", ids);
    }

    /**
     * Appends the quest to the history only when no stored entry has the same id. The history is
     * then sorted with AppComparator(10) and cut to its last 200 entries before saving. Example:
     * with 200 stored entries and one new one, the first of the 201 sorted entries is dropped.
     */
    public synchronized void addExpiredQuest(String questOfferId, String taskId, String expiresAt) {
        ArrayList tasks = getExpiredQuests();
        boolean alreadyExists = false;
        if (!tasks.isEmpty()) {
            int i = 0;
            int count = tasks.size();
            while (i < count) {
                Object element = tasks.get(i);
                i++;
                if (((QuestTask) element).id.equals(questOfferId)) {
                    alreadyExists = true;
                    break;
                }
            }
        }
        if (alreadyExists) {
            return;
        }

        tasks.add(new QuestTask(questOfferId, taskId, expiresAt));
        List sorted = CollectionsKt.sortedWith(tasks, new AppComparator(10));
        List takeLast = CollectionsKt.takeLast(sorted, 200);

        saveExpiredQuests(takeLast);
        Log.i("GoFetch",
                "[QUEST] questOfferId=" + questOfferId + " (taskId=" + taskId +
                        ") помечен как истёкший, срок был: " + expiresAt);
    }

    /**
     * Stores the current time under avatarId, replacing any earlier failure time.
     * removeAvatarPackFailure deletes the entry again.
     */
    public synchronized void recordAvatarPackFailure(String avatarId) {
        try {
            JSONObject failures = getJsonPref("AVATAR_PACK_FAILURES_JSON");
            failures.put(avatarId, System.currentTimeMillis());
            getSettingsPrefs().edit().putString("AVATAR_PACK_FAILURES_JSON", failures.toString()).apply();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rewrites the list without every entry with this viewId. The list is saved even when nothing
     * matched.
     */
    public synchronized void removeAdsPendingView(String viewId) {
        ArrayList list = new ArrayList();
        Iterator it = getAdsPendingViews().iterator();
        while (it.hasNext()) {
            Object element = it.next();
            AdViewRecord view = (AdViewRecord) element;
            if (!view.viewId.equals(viewId)) {
                list.add(element);
            }
        }
        saveAdsPendingViews(list);
    }

    /**
     * The first pass returns early for an unknown id, so nothing is written and no broadcast is
     * sent. The second pass removes every offer with the id, then its progress and announced or
     * opened marks are cleared and QUEST_STATE_CHANGED is sent.
     */
    public synchronized void removeQuestOffer(String questOfferId) {
        QuestOffer found;
        List all = getQuestOffers();
        Iterator it = all.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = (QuestOffer) it.next();
            if (found.questOfferId.equals(questOfferId)) {
                break;
            }
        }
        if (found == null) return;

        ArrayList list = new ArrayList();
        Iterator it2 = all.iterator();
        while (it2.hasNext()) {
            Object element = it2.next();
            QuestOffer offer = (QuestOffer) element;
            if (!offer.questOfferId.equals(questOfferId)) {
                list.add(element);
            }
        }
        saveQuestOffers(list);
        clearQuestProgress(questOfferId);
        notifyQuestStateChanged();
    }

    /**
     * The predicate is called once per server id. The removed ids are returned in list order, and
     * servers_json is rewritten only when at least one server was removed. A missing or corrupt
     * list returns an empty list and writes nothing.
     */
    public synchronized List removeServers(MaintenanceServerFilter predicate) {
        String json = getVpnPrefs().getString("servers_json", null);
        if (json == null) {
            return EmptyList.INSTANCE;
        }
        try {
            JSONArray original = new JSONArray(json);
            JSONArray kept = new JSONArray();
            List removedIds = new ArrayList();

            int i = 0;
            int length = original.length();
            while (i < length) {
                JSONObject serverJson = original.getJSONObject(i);
                String id = serverJson.optString("id");
                id.getClass();
                if (((Boolean) predicate.invoke(id)).booleanValue()) {
                    removedIds.add(id);
                } else {
                    kept.put(serverJson);
                }
                i++;
            }

            if (!removedIds.isEmpty()) {
                getVpnPrefs().edit().putString("servers_json", kept.toString()).apply();
            }
            return removedIds;
        } catch (Exception e) {
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Acts only on a gateway that came from an API list and whose IP is no longer listed. That
     * gateway is replaced with the first gateway the registry returns, or, when there is none, all
     * three gateway keys are cleared.
     */
    public synchronized void revalidateGateway() {
        SharedPreferences prefs = getVpnPrefs();
        if (!prefs.getBoolean("GATEWAY_FROM_API_LIST", false)) {
            return;
        }
        String ip = getVpnPrefs().getString("GATEWAY_IP", null);
        if (ip == null) {
            return;
        }

        if (ApiServerRegistry.isListed(ip)) {
            return;
        }

        ApiGateway replacement = (ApiGateway) CollectionsKt.firstOrNull(ApiServerRegistry.getGateways());
        if (replacement == null) {
            Log.w("GoFetch",
                    "[API_SERVERS] шлюз " + ip
                            + " пропал из списков, а замены нет — сбрасываю");
            prefs.edit().remove("GATEWAY_IP").remove("GATEWAY_DOMAIN")
                    .remove("GATEWAY_FROM_API_LIST").apply();
            return;
        }

        Log.i("GoFetch",
                "[API_SERVERS] шлюз " + ip + " пропал из списков — заменяю на " + replacement.ip
                        + " (" + replacement.domain + ")");
        saveGateway(replacement.ip, replacement.domain, true);
    }

    /**
     * The test is only a prefix match on the socket's runtime class name.
     */
    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        String className = sslSocket.getClass().getName();
        return StringMatcher.startsWith(className, "com.google.android.gms.org.conscrypt.", false);
    }

    /**
     * Copies host, port, both timeouts and the DNS server from the config into a new
     * ResolvedHostsImpl.
     */
    @Override
    public ResolvedHosts resolve(ResolverConfig config) {
        return new ResolvedHostsImpl(config.host, config.port, config.connectTimeoutMs,
                config.readTimeoutMs, config.dnsServer);
    }

    /**
     * Walks up from the socket's runtime class to the first class whose simple name is
     * OpenSSLSocketImpl. Example: for a direct subclass, it stops after one step. If the chain
     * runs out, it throws AssertionError.
     */
    @Override
    public CertificateChain getCertificateChain(SSLSocket socket) throws NoSuchMethodException {
        Class<?> original = socket.getClass();
        Class current = original;
        for (;;) {
            if (current.getSimpleName().equals("OpenSSLSocketImpl")) {
                return new OpenSslChain(current);
            }
            current = current.getSuperclass();
            if (current == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + original);
            }
        }
    }

    /**
     * The version comes before avatarId in the parameters, and any earlier version for that id is
     * overwritten.
     */
    public synchronized void setInstalledAvatarVersion(int version, String avatarId) throws JSONException {
        avatarId.getClass();
        JSONObject versions = getJsonPref("AVATAR_INSTALLED_VERSIONS_JSON");
        versions.put(avatarId, version);
        getSettingsPrefs().edit().putString("AVATAR_INSTALLED_VERSIONS_JSON", versions.toString()).apply();
    }

    /**
     * Returns "" on success and the error text on failure, so callers tell the two apart by
     * emptiness. An exception without a message gives "Unknown Mirage error".
     */
    @Override
    public String start(int tunFd, String configJson) {
        try {
            Log.i("MirageEngine", "Запуск моста Mirage с FD " + tunFd + "...");
            Miragebridge.startMirage(configJson, tunFd);
            return "";
        } catch (Exception e) {
            Log.e("MirageEngine", "Ошибка при запуске Mirage ядра", e);
            String message = e.getMessage();
            if (message == null) {
                message = "Unknown Mirage error";
            }
            return message;
        }
    }

    /**
     * Both listener callbacks do nothing.
     */
    @Override
    public void onCleared() {
    }

    @Override
    public void onChanged(int position, Object value) {
    }

    /**
     * Writes the raw bytes to a temp file and renames it over catalog.json, so loadAvatarCatalog
     * does not see a half-written file; it then updates the known, pending and badge id sets and
     * broadcasts VPN_STATE_CHANGED. If the rename still fails after deleting the target,
     * IOException is thrown and the preferences are left unchanged.
     */
    public synchronized void saveAvatarCatalog(byte[] rawJsonBytes, AvatarCatalog catalog) throws IOException {
        Context context = AppContext.get();
        File filesDir = context.getFilesDir();
        File dir = new File(filesDir, "avatar_catalog");
        File target = new File(dir, "catalog.json");
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The temp file sits in the same directory so the rename stays within one filesystem.
        File temp = new File(target.getParentFile(), "catalog.json.tmp");
        FilesKt.writeBytes(temp, rawJsonBytes);
        // If the first rename fails, the old target is deleted and the rename is tried once more.
        if (!temp.renameTo(target)) {
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("не удалось сохранить каталог");
            }
        }
        SharedPreferences prefs = getSettingsPrefs();
        boolean hadBefore = prefs.getBoolean("AVATAR_CATALOG_EVER_ACCEPTED", false);
        Set emptySet = EmptySet.INSTANCE;
        Set knownSet = prefs.getStringSet("AVATAR_KNOWN_IDS", emptySet);
        Set knownIds = knownSet == null ? emptySet : knownSet;
        HashSet knownCopy = new HashSet(knownIds);
        ArrayList entries = catalog.entries;
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            list.add(((CatalogAvatar) it.next()).id);
        }
        Set today = CollectionsKt.toSet(list);
        // Example: known {a,b} and a catalog with {b,c,d}, where d is a base avatar, give brandNew
        // {c,d} and downloadable {c}. c is added to pending and badge, a is pruned from both, and
        // known becomes {a,b,c,d}.
        Set brandNew = SetsKt.minus(today, knownCopy);
        Set pendingSet = prefs.getStringSet("AVATAR_NEW_PENDING_IDS", emptySet);
        if (pendingSet == null) {
            pendingSet = emptySet;
        }
        HashSet pendingCopy = new HashSet(pendingSet);
        Set badgeSet = prefs.getStringSet("AVATAR_NEW_BADGE_IDS", emptySet);
        if (badgeSet == null) {
            badgeSet = emptySet;
        }
        HashSet badgeCopy = new HashSet(badgeSet);
        // For the first accepted catalog, every id becomes known without being announced.
        if (hadBefore) {
            // Only avatars that are not bundled with the app are announced as new
            ArrayList downloadable = new ArrayList();
            Iterator newIter = brandNew.iterator();
            nextId:
            while (newIter.hasNext()) {
                Object element = newIter.next();
                String id = (String) element;
                ArrayList currentEntries = catalog.entries;
                int count = currentEntries.size();
                int i = 0;
                while (i < count) {
                    CatalogAvatar entry = (CatalogAvatar) currentEntries.get(i);
                    i++;
                    if (entry.id.equals(id)) {
                        if (!entry.isBase) {
                            downloadable.add(element);
                        }
                        continue nextId;
                    }
                }
                // Every id in brandNew came from catalog.entries, so the inner search always finds
                // it before this line.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            pendingCopy.addAll(downloadable);
            badgeCopy.addAll(downloadable);
        }
        // Pending and badge ids no longer in the catalog are pruned. The known ids are only ever
        // added to.
        pendingCopy.retainAll(today);
        badgeCopy.retainAll(today);
        knownCopy.addAll(today);
        prefs.edit().putInt("AVATAR_CATALOG_ACCEPTED_VERSION", catalog.version)
                .putBoolean("AVATAR_CATALOG_EVER_ACCEPTED", true)
                .putStringSet("AVATAR_KNOWN_IDS", knownCopy)
                .putStringSet("AVATAR_NEW_PENDING_IDS", pendingCopy)
                .putStringSet("AVATAR_NEW_BADGE_IDS", badgeCopy)
                .remove("AVATAR_SYNC_LAST_FAILURE_MS").apply();
        // Logs brandNew only when a catalog had been accepted before.
        Object brandNewLog = !hadBefore ? "— (первый каталог)" : brandNew;
        Log.i("GoFetch", "[AVATARS] каталог принят: версия " + catalog.version + ", аватаров " + catalog.entries.size() + ", новые для диалога: " + brandNewLog);
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("VPN_STATE_CHANGED"));
    }

    /**
     * Writes only when an entry was actually removed.
     */
    public synchronized void removeAvatarPackFailure(String avatarId) {
        JSONObject failures = getJsonPref("AVATAR_PACK_FAILURES_JSON");
        if (failures.has(avatarId)) {
            failures.remove(avatarId);
            getSettingsPrefs().edit().putString("AVATAR_PACK_FAILURES_JSON", failures.toString()).apply();
        }
    }

    /**
     * While maintenance marks exist, the method removes servers through the predicate and decides
     * whether the active server is still under maintenance. If it is and MainActivity is not
     * resumed, it shows one notification for each newly notified id; otherwise it clears the
     * notified ids and cancels notification 2003. Without marks, only that clearing and cancelling
     * is done.
     */
    public synchronized void refreshMaintenanceState(Context context, boolean forceNotifyUi) {
        List removed;
        Context applicationContext = context.getApplicationContext();
        QuestManager manager = QuestManager.instance;
        if (manager.loadMaintenanceMarks().length() > 0) {
            // The predicate is built with the active server id, so removal of that server is
            // decided by MaintenanceServerFilter; the active server is then checked against the remaining
            // list.
            removed = VpnDataManager.maintenanceInstance.removeServers(new MaintenanceServerFilter(3, getActiveServerId()));
            if (!((Collection) removed).isEmpty()) {
                Log.i("GoFetch", "[MAINTENANCE] удалены из списка: " + removed);
            }

            String activeServerId = getActiveServerId();
            // The active server counts as under maintenance only when it is non-empty, marked, and
            // still present in servers_json after the removal above.
            if (activeServerId == null || activeServerId.length() == 0 || !manager.hasMaintenanceMark(activeServerId) || findServerJson(activeServerId) == null) {
                activeServerId = null;
            }

            if (activeServerId != null) {
                // While MainActivity.resumed is true, no notification is posted and the notified
                // set is left unchanged.
                if (!MainActivity.resumed) {
                    SharedPreferences prefs = QuestManager.getSharedSettings();
                    Set empty = EmptySet.INSTANCE;
                    Set notifiedIds = prefs.getStringSet("MAINTENANCE_NOTIFIED_IDS", empty);
                    Set notified = notifiedIds == null ? empty : notifiedIds;
                    // The notified set is compared by normalizeId, so each server is notified at
                    // most once until the set is cleared.
                    if (!notified.contains(QuestManager.normalizeId(activeServerId))) {
                        manager.markMaintenanceNotified(activeServerId);
                        // Clears the static maintenanceMarks field on QuestManager right after
                        // marking the server as notified.
                        QuestManager.maintenanceMarks = null;
                        applicationContext.getClass();
                        showMaintenanceNotification(applicationContext, activeServerId);
                    }
                }
            } else {
                // The notified set is cleared and the notification cancelled only when the set is
                // non-empty, which avoids writing on every call.
                Set notifiedIds = QuestManager.getSharedSettings().getStringSet("MAINTENANCE_NOTIFIED_IDS", EmptySet.INSTANCE);
                if (notifiedIds != null && !((Collection) notifiedIds).isEmpty()) {
                    QuestManager.getSharedSettings().edit().remove("MAINTENANCE_NOTIFIED_IDS").apply();
                    Object notificationService = applicationContext.getSystemService("notification");
                    notificationService.getClass();
                    ((NotificationManager) notificationService).cancel(2003);
                }
            }
            // Both branches return; the broadcast goes out only when forced or when servers were
            // removed.
            if (forceNotifyUi || !((Collection) removed).isEmpty()) {
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(new Intent("VPN_STATE_CHANGED"));
                return;
            }
            return;
        }

        // Without maintenance marks, any notified ids left over are cleared and the notification
        // is cancelled.
        Set legacyNotified = QuestManager.getSharedSettings().getStringSet("MAINTENANCE_NOTIFIED_IDS", EmptySet.INSTANCE);
        if (legacyNotified != null && !((Collection) legacyNotified).isEmpty()) {
            QuestManager.getSharedSettings().edit().remove("MAINTENANCE_NOTIFIED_IDS").apply();
            applicationContext.getClass();
            Object notificationService = applicationContext.getSystemService("notification");
            notificationService.getClass();
            ((NotificationManager) notificationService).cancel(2003);
        }
    }

    /**
     * Finds the offers whose dueAtMs is at or before now (an offer due exactly now counts as
     * expired; a null dueAtMs never expires). Each one is moved into the history through
     * questHistoryInstance and its progress is cleared; the offer list is then saved without them
     * and QUEST_STATE_CHANGED is sent. With no expired offers, nothing is written.
     */
    public synchronized void completeExpiredQuests() {
        long nowMs = System.currentTimeMillis();
        List everything = getQuestOffers();
        ArrayList<Object> expired = new ArrayList<>();
        Iterator it = everything.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            Long dueAtMs = ((QuestOffer) element).dueAtMs;
            if (dueAtMs != null && dueAtMs <= nowMs) {
                expired.add(element);
            }
        }
        if (expired.isEmpty()) {
            return;
        }
        int i = 0;
        for (int count = expired.size(); i < count; count = count) {
            Object element = expired.get(i);
            i++;
            QuestOffer offer = (QuestOffer) element;
            Log.i("GoFetch", "[QUEST] " + offer.questOfferId + " (taskId=" + offer.taskId +
                    ") истёк без выполнения — переношу в историю");
            String questOfferId = offer.questOfferId;
            String taskId = offer.taskId;
            String expiresAt = offer.expiresAt;
            // A missing expiry is stored in the history as an empty string.
            if (expiresAt == null) {
                expiresAt = "";
            }
            questHistoryInstance.addExpiredQuest(questOfferId, taskId, expiresAt);
            clearQuestProgress(offer.questOfferId);
        }
        ArrayList<Object> keep = new ArrayList<>();
        Iterator it2 = everything.iterator();
        while (it2.hasNext()) {
            Object element = it2.next();
            // Membership relies on QuestOffer equality with the objects from the same
            // getQuestOffers call.
            if (!expired.contains((QuestOffer) element)) {
                keep.add(element);
            }
        }
        saveQuestOffers(keep);
        notifyQuestStateChanged();
    }

    /**
     * A failure to stop is only logged; callers get no signal.
     */
    @Override
    public void stop() {
        try {
            Log.i("MirageEngine", "Остановка моста Mirage...");
            Miragebridge.stopMirage();
        } catch (Exception e) {
            Log.e("MirageEngine", "Ошибка при остановке Mirage ядра", e);
        }
    }

    /**
     * Rebuilds the records written by saveAdsPendingViews. A missing network becomes "unknown" and
     * a missing time becomes 0, but an item without viewId makes getString throw, which turns the
     * whole result into an empty list.
     */
    public synchronized List getAdsPendingViews() {
        SharedPreferences prefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        String value = prefs.getString("ADS_PENDING_VIEWS_JSON", null);
        if (value == null) {
            return EmptyList.INSTANCE;
        }
        try {
            JSONArray arr = new JSONArray(value);
            IntRange range = MathUtils.until(0, arr.length());
            ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntRangeIterator it = range.iterator();
            while (it.hasNext()) {
                JSONObject entry = arr.getJSONObject(it.nextInt());
                String viewId = entry.getString("viewId");
                viewId.getClass();
                long completedAtMs = entry.optLong("completedAtMs", 0L);
                String network = entry.optString("network", "unknown");
                list.add(new AdViewRecord(viewId, network, completedAtMs));
            }
            return list;
        } catch (Exception e) {
            return EmptyList.INSTANCE;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write "throw sneakyThrow(t)" so the compiler sees the path end. The cast to T is
        // erased and never checked, so t itself is thrown unchanged.
        throw (T) thrown;
    }
}
