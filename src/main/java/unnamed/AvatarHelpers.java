/*
 * Static helpers for an Android VPN client, all working from one private preferences file named
 * VPN_SETTINGS. That file holds the remote app config JSON, support chat history, quest progress,
 * and the gateway token and addresses. Gateway calls for devices, key redemption and quest reports
 * read those credentials and can go through the local SOCKS port held in socksPort. Device calls
 * also share a rate slot guarded by AppContext.rateLock. Quest state changes are serialized on the
 * QuestManager.QUEST_STORE monitor, and avatar catalog refreshes on lock. The rest are
 * self-contained parsers: avatar manifests, font-family XML and font providers, QR-style bit
 * segments, zip streams and little-endian integers.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import com.gofetchsecure.app.R;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.provider.FontRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.DecodeHintType;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AvatarHelpers {
    public static final SignatureComparator signatureComparator;
    public static final Sentinel NULL_VALUE;
    public static final Sentinel UNINITIALIZED_VALUE;
    /**
     * Local SOCKS port used for gateway calls that go through the VPN, with -1 meaning none is
     * assigned. It is volatile and read without a lock, so sendDeviceRequest and redeemKey each
     * copy it once into a local before using it.
     */
    public static volatile int socksPort;
    public static volatile int pendingSocksPort;
    /**
     * Monitor held by fetchAvatarCatalog for its whole download, verify, compare and save
     * sequence, so two refreshes cannot interleave their version checks and saves.
     */
    public static final Object lock;
    public static final DefaultState DEFAULT_STATE;
    /**
     * 45 entries: indices 0 to 9 are the digits, 10 to 35 the letters A to Z, and 36 to 44 space
     * and eight symbols. Because the first ten entries are the digits, decodeNumeric reuses this
     * table for single digits.
     */
    public static final char[] ALPHANUMERIC_TABLE;
    public static final ListQueue primaryQueue;
    public static final ListQueue secondaryQueue;

    static {
        socksPort = -1;
        pendingSocksPort = -1;
        lock = new Object();
        ALPHANUMERIC_TABLE = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' ', '$', '%', '*', '+', '-', '.', '/', ':'};
        signatureComparator = new SignatureComparator(0);
        NULL_VALUE = new Sentinel(8, "NULL");
        UNINITIALIZED_VALUE = new Sentinel(8, "UNINITIALIZED");
        DEFAULT_STATE = new DefaultState();
        primaryQueue = new ListQueue();
        secondaryQueue = new ListQueue();
    }

    /**
     * Gives an empty ComplexColor (both color ints 0) when the attribute is absent from the
     * Android namespace or cannot be inflated. A literal color is wrapped directly, and anything
     * else is treated as a resource reference. Inflation errors are logged and never thrown to the
     * caller.
     */
    public static ComplexColor loadComplexColorAttribute(TypedArray array, XmlPullParser parser, Resources.Theme theme, String attributeName, int index) {
        if (hasAndroidAttribute(parser, attributeName)) {
            TypedValue value = new TypedValue();
            array.getValue(index, value);
            // TypedValue types 28 to 31 are the color-int range (TYPE_FIRST_COLOR_INT to
            // TYPE_LAST_COLOR_INT), so those values already carry the ARGB in data. Other types,
            // such as a reference to a color selector or gradient XML, fall through to inflation
            // by resource id.
            int type = value.type;
            // Plain color values are used directly
            if (type >= 28 && type <= 31) {
                return new ComplexColor(null, null, value.data, 0);
            }
            Resources resources = array.getResources();
            int resourceId = array.getResourceId(index, 0);
            ComplexColor loaded = null;
            try {
                // Any exception, not just parse errors, is caught here. A broken resource
                // therefore degrades to the empty color below instead of failing the whole
                // attribute read.
                loaded = ComplexColor.inflate(resources, resourceId, theme);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            }
            if (loaded != null) {
                return loaded;
            }
        }
        return new ComplexColor(null, null, 0, 0);
    }

    /**
     * Returns the spec itself when its descriptor already reports nullable, so repeated calls
     * never stack NullableSpec wrappers.
     */
    public static final TypeSpec asSafeDescriptor(TypeSpec typeSpec) {
        if (typeSpec.getDescriptor().isNullable()) {
            return typeSpec;
        }
        return new NullableSpec(typeSpec);
    }

    /**
     * Private-mode preferences shared with every VPN_SETTINGS read in this class. Several methods
     * open the same file inline through AppContext instead of calling this.
     */
    public static SharedPreferences getVpnPrefs() {
        return AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Only the Android resource namespace is checked. An attribute of the same name in the app
     * namespace does not count, and neither does an attribute with an empty value in another
     * namespace.
     */
    public static boolean hasAndroidAttribute(XmlPullParser parser, String attributeName) {
        String value = parser.getAttributeValue("http://schemas.android.com/apk/res/android", attributeName);
        return value != null;
    }

    /**
     * Mixes four parts with the usual 31 multiplier: the descriptor name, the type parameter
     * array, the element names in iteration order, and the element kinds in the same order. Null
     * names or kinds contribute 0. Because each part is order-sensitive, descriptors whose
     * elements appear in a different order hash differently.
     */
    public static final int computeHash(DescriptorBase descriptor, DescriptorBase[] typeParams) {
        int hash = (descriptor.getName().hashCode() * 31) + Arrays.hashCode(typeParams);

        // Two separate iterators are needed because each DescriptorIterator is used up by one pass
        // over the elements.
        DescriptorIterator it = new DescriptorIterator(descriptor);
        int nameHash = 1;
        while (it.hasNext()) {
            DescriptorBase elemDesc = (DescriptorBase) it.next();
            String name = elemDesc.getName();
            nameHash = nameHash * 31 + (name == null ? 0 : name.hashCode());
        }

        int kindHash = 1;
        DescriptorIterator kindIt = new DescriptorIterator(descriptor);
        while (kindIt.hasNext()) {
            DescriptorBase elemDesc = (DescriptorBase) kindIt.next();
            Object kind = elemDesc.getKind();
            kindHash = kindHash * 31 + (kind == null ? 0 : kind.hashCode());
        }

        return ((hash * 31) + nameHash) * 31 + kindHash;
    }

    /**
     * Returns null for a missing, blank or non-https value, and otherwise the trimmed string.
     * Rejections are logged as a warning that includes the key. Unlike getAvatarResourcesUrl,
     * trailing slashes are kept.
     */
    public static String getHttpsConfigString(String key) {
        String value = getAppConfig().optString(key, "");

        String trimmed = StringsKt.trim(value).toString();
        if (trimmed.length() == 0) return null;

        if (!StringMatcher.startsWith(trimmed, "https://", true)) {
            Log.w("Fernway", "[AppRemoteConfig] " + key + " отклонён: нужен https, пришло '" + trimmed + "'");
            return null;
        }

        return trimmed;
    }

    /**
     * Bit 0 clear means the handler also runs on cancelling, and bit 1 set means it may run at
     * once if the job is already done. Example: flags 0 gives onCancelling true and
     * invokeImmediately false, and flags 3 gives false and true. The job must be a JobImpl, or the
     * cast throws ClassCastException.
     */
    public static CancelableTask invokeWithFlags(JobContext job, AbstractJobHolder handler, int flags) {
        boolean onCancelling = (flags & 1) == 0;
        boolean invokeImmediately = (flags & 2) != 0;
        return ((JobImpl) job).attachHandler(onCancelling, invokeImmediately, handler);
    }

    /**
     * Returns false whenever the remote config lacks adsEnabled or sets it false. Otherwise the
     * stored first-registration time decides.
     */
    public static boolean shouldShowAds() {
        if (getAppConfig().optBoolean("adsEnabled", false)) {
            SharedPreferences prefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
            // 0 is the default for a missing key and is treated as "no registration recorded". In
            // that case elapsed stays 0 and ads are shown at once.
            long firstRegAt = prefs.getLong("ADS_FIRST_REGISTRATION_AT_MS", 0L);

            // Ads are shown once an hour has passed since the first registration
            long elapsed;
            if (firstRegAt == 0) {
                elapsed = 0;
            } else {
                long now = System.currentTimeMillis();
                if (firstRegAt > now) {
                    // A registration time in the future is reset to now and the hour starts again
                    prefs.edit().putLong("ADS_FIRST_REGISTRATION_AT_MS", now).apply();
                    // A positive value makes this call return false, so after a clock jump
                    // backwards ads wait a fresh hour from the rewritten time.
                    elapsed = 3600000L;
                } else {
                    // Despite its name, elapsed holds the milliseconds still to wait. Example:
                    // registered 20 minutes ago gives 3,600,000 - 1,200,000 = 2,400,000, so false.
                    // After 70 minutes the result is negative, clamped to 0, so true.
                    elapsed = (firstRegAt + 3600000L) - now;
                    if (elapsed < 0) elapsed = 0;
                }
            }
            return elapsed <= 0;
        }
        return false;
    }

    /**
     * Flag bit 8 takes one byte off length before checking the padding. Example: length 10, flags 8,
     * padding 4 gives 5, while padding 10 throws. The checked IOException leaves unchecked.
     */
    public static int checkPadding(int length, int flags, int padding) {
        try {
            int remaining = length - ((flags & 8) != 0 ? 1 : 0);
            if (padding > remaining) {
                throw new IOException("PROTOCOL_ERROR padding " + padding + " > remaining length " + remaining);
            }
            return remaining - padding;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Builds the support chat history from stored JSON. A whole-array parse failure is logged and
     * gives an empty list. A single entry with a missing field or an unknown direction or status
     * name is dropped on its own, so one bad entry does not hide the rest. The result is sorted
     * with AppComparator before returning.
     */
    public static List getSupportMessages() {
        String jsonStr = getVpnPrefs().getString("SUPPORT_MESSAGES_JSON", null);
        List empty = EmptyList.INSTANCE;
        if (jsonStr == null) return empty;

        try {
            JSONArray arr = new JSONArray(jsonStr);
            // createRange(0, n) gives 0..n-1. An empty array gives 0..-1, which yields no values,
            // so the loop body never runs.
            NumberProgression range = createRange(0, arr.length());
            ArrayList list = new ArrayList();
            IntRangeIterator it = range.iterator();
            while (it.hasNextValue) {
                JSONObject item = arr.getJSONObject(it.nextInt());
                SupportMessage msg = null;
                try {
                    String id = item.getString("id");
                    String text = item.getString("text");
                    String dirStr = item.getString("direction");
                    MessageSender sender = MessageSender.valueOf(dirStr);
                    long timestamp = item.getLong("timestampMillis");
                    // Older entries without a status read as SENT. An empty serverMessageId
                    // becomes null, the reverse of appendSupportMessage, which stores null as an
                    // empty string.
                    String statusStr = item.optString("status", "SENT");
                    MessageStatus status = MessageStatus.valueOf(statusStr);
                    String serverMsgId = item.optString("serverMessageId", "");
                    if (serverMsgId.length() == 0) serverMsgId = null;

                    msg = new SupportMessage(id, text, sender, timestamp, status, null, serverMsgId, 32);
                } catch (Exception ignored) {
                }
                if (msg != null) list.add(msg);
            }
            return CollectionsKt.sortedWith(list, new AppComparator(16));
        } catch (Exception e) {
            Log.e("Fernway", "Ошибка чтения истории поддержки: " + e.getMessage());
            return empty;
        }
    }

    /**
     * Unlike getSupportMessages, any exception, including a single unreadable entry, discards the
     * whole list and returns an empty one.
     */
    public static List getShownReplyIds() {
        String jsonStr = getVpnPrefs().getString("SUPPORT_SHOWN_REPLIES_JSON", null);
        if (jsonStr != null) {
            try {
                JSONArray arr = new JSONArray(jsonStr);
                NumberProgression range = createRange(0, arr.length());
                ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                IntRangeIterator it = range.iterator();
                while (it.hasNextValue) {
                    list.add(arr.getString(it.nextInt()));
                }
                return list;
            } catch (Exception ignored) {
            }
        }
        return EmptyList.INSTANCE;
    }

    /**
     * isTerminal separates a real server answer from a transport failure. redeemKey builds
     * transport failures with that flag false, so only server replies log the success flag and
     * error code.
     */
    public static void logKeyResponse(String tag, SendResult res) {
        if (res.isTerminal) {
            Log.i("Fernway", "[KEY] Ответ (" + tag + "): success=" + res.isSuccess + ", errorCode=" + res.errorCode);
        } else {
            LogFormatter.logWarning("[KEY] Ответ (", tag, "): транспортная ошибка, ответа не получено", "Fernway");
        }
    }

    /**
     * Credits one action kind to the first active task1 quest that has not yet recorded it.
     * Progress is stored per offer as a string set of QuestKind names under
     * QUEST_PROGRESS_<offerId>. Once an offer has every kind it is completed; otherwise a local
     * broadcast tells listeners the quest state changed.
     */
    public static void onQuestAction(Context context, QuestKind questKind) {
        // Expired quests are settled first, so the visible list below reflects only offers that
        // are still live.
        VpnDataManager.offersInstance.completeExpiredQuests();

        List allQuests = VpnDataManager.getVisibleOffers();
        ArrayList activeTask1 = new ArrayList();
        for (Object o : allQuests) {
            if (((QuestOffer) o).taskId.equals("task1")) {
                activeTask1.add(o);
            }
        }

        if (activeTask1.isEmpty()) {
            Log.d("Fernway", "[QUEST] действие " + questKind.name() + ": активных заданий task1 нет — не засчитываю");
            return;
        }

        // The first active quest where this action is not marked yet gets it
        QuestOffer questToComplete = null;
        for (Object o : activeTask1) {
            QuestOffer quest = (QuestOffer) o;
            // A null set is treated like an empty one, so an offer with no stored progress is
            // always eligible.
            Set progressSet = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getStringSet("QUEST_PROGRESS_" + quest.questOfferId, EmptySet.INSTANCE);
            if (progressSet == null || !progressSet.contains(questKind.name())) {
                questToComplete = quest;
                break;
            }
        }

        if (questToComplete == null) {
            Log.d("Fernway", "[QUEST] действие " + questKind.name() + ": пункт уже отмечен во всех активных заданиях task1");
            return;
        }

        String offerId = questToComplete.questOfferId;
        // The set is read again under the store monitor and copied before adding.
        // SharedPreferences requires that the set returned by getStringSet is not modified, and
        // the re-read keeps concurrent credits from overwriting each other.
        synchronized (QuestManager.QUEST_STORE) {
            SharedPreferences sharedPreferences = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
            Set emptySet = EmptySet.INSTANCE;
            Set<String> storedProgress = sharedPreferences.getStringSet("QUEST_PROGRESS_" + offerId, emptySet);
            HashSet progress = new HashSet(storedProgress != null ? storedProgress : emptySet);
            if (progress.add(questKind.name())) {
                AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putStringSet("QUEST_PROGRESS_" + offerId, progress).apply();
            }
        }

        // apply() updates the in-memory preferences at once, so this count already includes the
        // kind just added.
        int done = QuestManager.countQuestProgress(questToComplete.questOfferId);
        int total = QuestKind.all().size();
        int activeTaskCount = activeTask1.size();
        Log.i("Fernway", new StringBuilder().append("[QUEST] пункт ").append(questKind.name()).append(" засчитан заданию ").append(questToComplete.questOfferId).append(" (").append(done).append("/").append(total).append(", активных task1: ").append(activeTaskCount).append(")").toString());

        // Example: with three kinds and two already stored, crediting the third makes 3 of 3 and
        // completes the quest. The broadcast is skipped then, presumably leaving notification to
        // completion.
        if (QuestManager.countQuestProgress(questToComplete.questOfferId) == QuestKind.all().size()) {
            completeQuest(questToComplete);
        } else {
            LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("QUEST_STATE_CHANGED"));
        }
    }

    /**
     * Completes outright the first offer with the given taskId, in the order getVisibleOffers
     * returns them. There is no per-kind progress; a single event is enough.
     */
    public static void onQuestEvent(String taskId) {
        VpnDataManager.offersInstance.completeExpiredQuests();

        List allQuests = VpnDataManager.getVisibleOffers();
        ArrayList active = new ArrayList();
        for (Object o : allQuests) {
            if (((QuestOffer) o).taskId.equals(taskId)) active.add(o);
        }

        QuestOffer quest = (QuestOffer) CollectionsKt.firstOrNull(active);
        if (quest == null) {
            Log.d("Fernway", "[QUEST] действие для " + taskId + ": активных заданий нет — не засчитываю");
            return;
        }

        int count = active.size();
        Log.i("Fernway", "[QUEST] действие для " + taskId + " засчитано заданию " + quest.questOfferId + " (ближайший срок, активных с этим taskId: " + count + ")");
        completeQuest(quest);
    }

    /**
     * Without a theme the attributes are resolved against plain resources, so theme attribute
     * references are not resolved. With a theme, no default style attribute or resource (both 0)
     * is applied.
     */
    public static TypedArray obtainStyledAttrs(Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Validates a downloaded avatar pack manifest and throws AppException on the first violation.
     * When catalogAvatar is given, id and version must equal the catalog entry; otherwise the id
     * is validated and the version must be positive. Unknown event names are logged and skipped,
     * and events or languages that end up empty are left out of the maps. The returned manifest
     * holds only known events and non-empty lists.
     */
    public static AvatarManifest parseAvatarManifest(byte[] bytes, CatalogAvatar catalogAvatar) throws AppException {
        // 65536 bytes is 64 KiB. The size is checked before decoding, so oversized input is never
        // parsed.
        if (bytes.length > 65536) {
            throw new AppException("avatar.json больше 65536 байт", 0);
        }

        JSONObject json;
        try {
            json = new JSONObject(new String(bytes, Charsets.UTF_8));
        } catch (Exception e) {
            throw new AppException("avatar.json не является JSON: " + e.getMessage(), 0);
        }

        // A missing id reads as an empty string and a missing version as -1. Both fail the checks
        // below unless a catalog entry happens to carry the same values.
        String id = json.optString("id", "");
        int version = json.optInt("version", -1);

        if (catalogAvatar != null) {
            if (!Intrinsics.areEqual(id, catalogAvatar.id)) {
                throw new AppException("id в avatar.json ('" + id + "') не совпадает с каталогом ('" + catalogAvatar.id + "')", 0);
            }
            if (version != catalogAvatar.version) {
                throw new AppException("version в avatar.json (" + version + ") не совпадает с каталогом (" + catalogAvatar.version + ")", 0);
            }
        } else {
            // The getClass() calls in this class act as null checks: they throw
            // NullPointerException on null and otherwise have no effect.
            id.getClass();
            AvatarValidation.validateId(id, "avatar.json id");

            if (version <= 0) {
                throw new AppException("avatar.json: нет корректного version", 0);
            }
        }

        // images keeps manifest order through LinkedHashMap. mapFileSizes is keyed by file name
        // across all events, so a file reused by several events is counted once in the file and
        // byte limits below.
        Map images = new LinkedHashMap();
        Map mapFileSizes = new HashMap();
        JSONObject imagesJson = json.optJSONObject("images");

        if (imagesJson != null) {
            Iterator keys = imagesJson.keys();
            while (keys.hasNext()) {
                String event = (String) keys.next();
                if (!AvatarValidation.KNOWN_EVENTS.contains(event)) {
                    event.getClass();
                    Log.w("Fernway", "[AVATARS] неизвестное событие '" + event + "' в манифесте — игнорирую");
                } else {
                    JSONArray arr = imagesJson.optJSONArray(event);
                    if (arr == null) {
                        throw new AppException("images." + event + " не массив", 0);
                    }
                    if (arr.length() > 20) {
                        throw new AppException("images." + event + ": больше 20 вариантов", 0);
                    }

                    ArrayList list = new ArrayList(arr.length());

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject imgJson = arr.optJSONObject(i);
                        if (imgJson == null) {
                            throw new AppException("images." + event + "[" + i + "] не объект", 0);
                        }

                        String prefix = "images." + event + "[" + i + "]";

                        String fileStr = imgJson.optString("file", "");
                        fileStr.getClass();
                        AvatarValidation.validateFileName(fileStr, prefix + ".file");

                        String shaStr = imgJson.optString("sha256", "");
                        shaStr.getClass();
                        String mappedSha = AvatarValidation.normalizeSha256(shaStr, prefix + ".sha256");

                        // Sizes must be 1 to 512000 bytes (500 KiB). A missing size reads as -1
                        // and is rejected.
                        long size = imgJson.optLong("size", -1L);
                        if (size <= 0 || size > 512000) {
                            throw new AppException(prefix + ": размер файла " + size + " вне диапазона 1..512000", 0);
                        }

                        // The same file may not be listed with different sizes
                        Long existingSize = (Long) mapFileSizes.get(fileStr);
                        if (existingSize != null && existingSize != size) {
                            ArgumentChecks.illegalArgument(prefix, ": файл '", fileStr, "' указан с разными размерами");
                            return null;
                        }
                        mapFileSizes.put(fileStr, size);
                        list.add(new AvatarFile(fileStr, mappedSha, size));
                    }
                    if (!list.isEmpty()) {
                        images.put(event, list);
                    }
                }
            }
        }

        // The limit of 100 counts distinct file names, not list entries. Example: one file listed
        // under five events counts once.
        if (mapFileSizes.size() > 100) {
            throw new AppException("в паке " + mapFileSizes.size() + " файлов, максимум 100", 0);
        }

        // Each distinct file's declared size is added once. Example: two files of 400000 bytes
        // referenced by three events total 800000.
        long totalSize = 0;
        Collection fileSizes = mapFileSizes.values();
        fileSizes.getClass();
        for (Object o : fileSizes) {
            totalSize += ((Number) o).longValue();
        }

        // 10485760 bytes is 10 MiB, the cap on the summed declared sizes of distinct files.
        if (totalSize > 10485760) {
            throw new AppException("размер пака " + totalSize + " байт больше 10485760", 0);
        }

        Map phrasesMap = new LinkedHashMap();
        JSONObject phrasesJson = json.optJSONObject("phrases");

        if (phrasesJson != null) {
            Iterator keys = phrasesJson.keys();
            while (keys.hasNext()) {
                String event = (String) keys.next();
                if (!AvatarValidation.KNOWN_EVENTS.contains(event)) {
                    event.getClass();
                    Log.w("Fernway", "[AVATARS] неизвестное событие '" + event + "' в манифесте — игнорирую");
                } else {
                    JSONObject langsJson = phrasesJson.optJSONObject(event);
                    if (langsJson == null) {
                        throw new AppException("phrases." + event + " не объект", 0);
                    }

                    Map langsMap = new LinkedHashMap();
                    Iterator langKeys = langsJson.keys();
                    while (langKeys.hasNext()) {
                        String lang = (String) langKeys.next();

                        lang.getClass();
                        // Language keys are normalized before matching, so the stored key can
                        // differ from the raw key. Error messages and the array lookup still use
                        // the raw key.
                        String mappedLang = AvatarValidation.normalizeLanguage(lang);

                        // The normalized code must be two or three lowercase ASCII letters, such
                        // as "en" or "rus". Keys that fail are skipped silently, unlike the other
                        // violations in this method, which throw.
                        String regex = "^[a-z]{2,3}$";
                        Pattern pattern = Pattern.compile(regex);
                        pattern.getClass();
                        if (pattern.matcher(mappedLang).matches()) {
                            JSONArray arr = langsJson.optJSONArray(lang);
                            if (arr == null) {
                                throw new AppException("phrases." + event + "." + lang + " не массив", 0);
                            }
                            if (arr.length() > 20) {
                                throw new AppException("phrases." + event + "." + lang + ": больше 20 фраз", 0);
                            }

                            ArrayList phraseList = new ArrayList(arr.length());

                            for (int i = 0; i < arr.length(); i++) {
                                String phrase = arr.optString(i, "");
                                phrase.getClass();
                                String trimmed = StringsKt.trim(phrase).toString();
                                // Phrases are trimmed before the check. Example: "  hi  " is
                                // stored as "hi", while a whitespace-only entry or one over 200
                                // characters after trimming throws.
                                if (trimmed.length() == 0 || trimmed.length() > 200) {
                                    throw new AppException("phrases." + event + "." + lang + "[" + i + "]: пустая или длиннее 200 символов", 0);
                                }
                                phraseList.add(trimmed);
                            }
                            if (!phraseList.isEmpty()) {
                                langsMap.put(mappedLang, phraseList);
                            }
                        }
                    }
                    if (!langsMap.isEmpty()) {
                        phrasesMap.put(event, langsMap);
                    }
                }
            }
        }

        Objects.requireNonNull(id);
        return new AvatarManifest(id, version, images, phrasesMap);
    }

    /**
     * Advances to the first start tag, which must be font-family, then reads its styleable
     * attributes. With authority, package and query all present it returns a provider family and
     * ignores any children. Otherwise it collects each font child into a file family, or returns
     * null when there are none. The parser ends on the family's end tag.
     */
    public static FontFamilyResult parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        while (true) {
            int next = parser.next();
            // The parser moves to the first start tag or fails.
            if (next == XmlPullParser.START_TAG) break;
            if (next == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No start tag found");
            }
        }

        parser.require(XmlPullParser.START_TAG, null, "font-family");

        if (parser.getName().equals("font-family")) {
            TypedArray arr = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);
            // FontFamily styleable slots as read here: 0 authority, 4 package, 5 query, 1
            // certificate array resource, 2 fetch strategy (default 1), 3 timeout in ms (default
            // 500), 6 system font family name.
            String authority = arr.getString(0);
            String providerPackage = arr.getString(4);
            String query = arr.getString(5);
            int certsResourceId = arr.getResourceId(1, 0);
            int strategy = arr.getInteger(2, 1);
            int timeoutMs = arr.getInteger(3, 500);
            String systemFontFamily = arr.getString(6);
            // The TypedArray is recycled before the parser moves on, since its values are already
            // copied into locals.
            arr.recycle();

            // A provider font family needs authority, package and query
            if (authority != null && providerPackage != null && query != null) {
                while (parser.next() != XmlPullParser.END_TAG) {
                    skipSubtree(parser);
                }

                // A certificate resource id of 0 gives an empty list from readBase64Arrays.
                List certs = readBase64Arrays(resources, certsResourceId);
                return new ProviderFamily(new FontRequest(authority, providerPackage, query, certs), strategy, timeoutMs, systemFontFamily);
            }

            ArrayList fontSpecs = new ArrayList();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("font")) {
                        TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamilyFont);

                        // Each font property has two styleable slots: the first listed is used
                        // when it has a value, else the second. Defaults are weight 400, italic
                        // only when the value is exactly 1, and TTC index 0.
                        int weightIdx = fontAttrs.hasValue(8) ? 8 : 1;
                        int weight = fontAttrs.getInt(weightIdx, 400);

                        int italicIdx = fontAttrs.hasValue(6) ? 6 : 2;
                        boolean italic = (1 == fontAttrs.getInt(italicIdx, 0));

                        int fileIdx = fontAttrs.hasValue(7) ? 7 : 4;
                        String fileName = fontAttrs.getString(fileIdx);

                        int ttcIdx = fontAttrs.hasValue(9) ? 9 : 3;
                        int ttcIndex = fontAttrs.getInt(ttcIdx, 0);

                        int variationIdx = fontAttrs.hasValue(5) ? 5 : 0;
                        int variationResId = fontAttrs.getResourceId(variationIdx, 0);
                        // The same variation slot is read both as a resource id and as a string,
                        // and both go into the FontEntry.
                        String variationSettings = fontAttrs.getString(variationIdx);

                        fontAttrs.recycle();
                        // The loop consumes the font tag's children up to its end tag, so the
                        // outer loop resumes at the next sibling.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            skipSubtree(parser);
                        }

                        fontSpecs.add(new FontEntry(weight, ttcIndex, variationResId, variationSettings, fileName, italic));
                    } else {
                        skipSubtree(parser);
                    }
                }
            }

            // A family whose children include no font tag gives null rather than an empty family.
            if (fontSpecs.isEmpty()) return null;
            return new FontFilesFamily((FontEntry[]) fontSpecs.toArray(new FontEntry[0]));

        } else {
            skipSubtree(parser);
            return null;
        }
    }

    /**
     * Loops because read may return fewer bytes than asked. Reaching the end early is reported
     * through StateErrors.raise. A byteCount of 0 gives an empty array.
     */
    public static byte[] readFully(InputStream inputStream, int byteCount) throws IOException {
        // The array is allocated before any read, so a negative byteCount fails with
        // NegativeArraySizeException.
        byte[] bytes = new byte[byteCount];
        int offset = 0;
        while (offset < byteCount) {
            int read = inputStream.read(bytes, offset, byteCount - offset);
            if (read < 0) {
                StateErrors.raise("Not enough bytes to read: " + byteCount);
                return null;
            }
            offset += read;
        }
        return bytes;
    }

    /**
     * Returns a list of certificate sets, each a list of decoded byte arrays. A resource id of 0
     * or an empty typed array gives an empty list. The TypedArray is recycled in finally on every
     * path, including decoding failures.
     */
    public static List readBase64Arrays(Resources resources, int resourceId) {
        if (resourceId == 0) return Collections.EMPTY_LIST;

        TypedArray arr = resources.obtainTypedArray(resourceId);
        try {
            if (arr.length() == 0) return Collections.EMPTY_LIST;
            List list = new ArrayList();
            // Either an array of string-array references or a single string array
            if (TypedArrayUtils.getType(arr, 0) == 1) {
                for (int k = 0; k < arr.length(); k++) {
                    // Zero ids are skipped, so an unresolvable entry does not add an empty set.
                    int resId = arr.getResourceId(k, 0);
                    if (resId != 0) {
                        String[] strings = resources.getStringArray(resId);
                        ArrayList subList = new ArrayList();
                        for (String s : strings) {
                            // Flag 0 is Base64.DEFAULT. Malformed Base64 throws
                            // IllegalArgumentException out of this method.
                            subList.add(Base64.decode(s, 0));
                        }
                        list.add(subList);
                    }
                }
            } else {
                String[] strings = resources.getStringArray(resourceId);
                ArrayList subList = new ArrayList();
                for (String s : strings) {
                    subList.add(Base64.decode(s, 0));
                }
                list.add(subList);
            }
            return list;
        } finally {
            arr.recycle();
        }
    }

    /**
     * compressedSize is the exact number of compressed bytes to read and uncompressedSize the size of
     * the output. The data
     * must be used up and the inflater finished, or IllegalStateException is thrown. end() in
     * finally frees the native inflater on every path.
     */
    public static byte[] inflateStream(FileInputStream input, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] output = new byte[uncompressedSize];
            byte[] buffer = new byte[2048];
            int bytesRead = 0;
            int written = 0;
            // The loop stops when the stream is complete, when it needs a preset dictionary, or
            // once compressedSize bytes have been handed to the inflater. The checks after it tell
            // these cases apart.
            while (!inflater.finished() && !inflater.needsDictionary() && bytesRead < compressedSize) {
                int read = input.read(buffer);
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + compressedSize + " bytes");
                }
                inflater.setInput(buffer, 0, read);
                try {
                    // Output is written only into the room left in the fixed array, so the result
                    // is never longer than uncompressedSize.
                    written += inflater.inflate(output, written, uncompressedSize - written);
                    bytesRead += read;
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }
            if (bytesRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + bytesRead);
            }
            if (inflater.finished()) {
                return output;
            }
            throw new IllegalStateException("Inflater did not finish");
        } finally {
            inflater.end();
        }
    }

    /**
     * Reads in 8192-char chunks until read returns -1 and never closes the reader, so the caller
     * keeps ownership of it. Empty input gives an empty string.
     */
    public static final String readAll(Reader reader) throws IOException {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[8192];

        for (int count = reader.read(buffer); count >= 0; count = reader.read(buffer)) {
            writer.write(buffer, 0, count);
        }

        String text = writer.toString();
        text.getClass();
        return text;
    }

    /**
     * The first byte is the least significant. Example: 0x34 0x12 with byteCount 2 gives 0x1234 =
     * 4660. Meaningful for byteCount up to 8.
     */
    public static long readLittleEndianLong(InputStream inputStream, int byteCount) throws IOException {
        byte[] data = readFully(inputStream, byteCount);
        long value = 0;
        for (int index = 0; index < byteCount; index++) {
            // Masking with 255 stops sign extension. Example: byte 0xFF contributes 255 rather
            // than -1 at its position.
            value += (long) (data[index] & 255) << (index * 8);
        }
        return value;
    }

    /**
     * Downloads catalog.json and its detached signature from the configured base URL. The
     * signature is checked over the raw bytes before parsing, so unverified bytes are never
     * parsed. It then enforces the version floors and either saves the new catalog or reuses the
     * cached one. Throws IOException when no URL is configured and AppException when verification
     * or a version check fails.
     */
    public static AvatarCatalog fetchAvatarCatalog() throws IOException, AppException {
        AvatarCatalog catalog;

        synchronized (lock) {
            String baseUrl = getAvatarResourcesUrl();
            if (baseUrl == null) {
                throw new IOException("avatarResourcesUrl не задан");
            }

            byte[] catalogBytes = AvatarDownloads.download(262144, baseUrl + "/catalog.json");
            byte[] sigBytes = AvatarDownloads.download(4096, baseUrl + "/catalog.json.sig");

            String sigStr = new String(sigBytes, Charsets.UTF_8);
            if (!SignatureVerifier.verify(sigStr, catalogBytes)) {
                throw new AppException("подпись каталога неверна", 0);
            }

            catalog = AmountFormatter.parseCatalog(catalogBytes);
            VpnDataManager store = VpnDataManager.avatarsInstance;
            // The accepted version defaults to 1 when nothing was saved before.
            int acceptedVersion = VpnDataManager.getSettingsPrefs().getInt("AVATAR_CATALOG_ACCEPTED_VERSION", 1);

            Integer serverVersion = getAvatarCatalogVersion();
            // Without an announced version the floor is 0, so only the accepted version below can
            // reject the catalog.
            int expectedVersion = (serverVersion != null) ? serverVersion : 0;

            // Older catalogs than announced or already accepted are rejected
            if (catalog.version < expectedVersion) {
                throw new AppException("версия каталога " + catalog.version + " старее объявленной сервером (" + expectedVersion + ")", 0);
            }

            if (catalog.version < acceptedVersion) {
                throw new AppException("версия каталога " + catalog.version + " старее принятой (" + acceptedVersion + ")", 0);
            }

            AvatarCatalog cachedCatalog = VpnDataManager.loadAvatarCatalog();
            // Example: with accepted version 3, a version 3 catalog and a cached copy, the cached
            // object is returned and nothing is written. A version 4 catalog, or version 3 with no
            // cache, is saved together with its raw bytes.
            if (catalog.version != acceptedVersion || cachedCatalog == null) {
                store.saveAvatarCatalog(catalogBytes, catalog);
            } else {
                Log.i("Fernway", "[AVATARS] каталог на сервере той же версии " + catalog.version + " - без изменений");
                catalog = cachedCatalog;
            }
        }

        return catalog;
    }

    /**
     * Below API 33, POST_NOTIFICATIONS is not a runtime permission, so it is removed before
     * requesting. Example: [CAMERA, POST_NOTIFICATIONS] on API 31 requests only [CAMERA]. If every
     * entry is removed, nothing is requested and no result callback follows. An empty entry is
     * reported through ArgumentChecks.illegalArgument before anything is requested.
     */
    public static void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
        HashSet excludeIndices = new HashSet();
        int skipCount = 0;

        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.isEmpty(permissions[i])) {
                ArgumentChecks.illegalArgument("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                return;
            }
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                excludeIndices.add(i);
            }
        }

        String[] filteredPermissions = permissions;
        if (!excludeIndices.isEmpty()) {
            skipCount = excludeIndices.size();
            if (skipCount == permissions.length) return; // Nothing to request
            filteredPermissions = new String[permissions.length - skipCount];
            int index = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!excludeIndices.contains(i)) {
                    filteredPermissions[index++] = permissions[i];
                }
            }
        }

        ActivityCompat.requestPermissions(activity, filteredPermissions, requestCode);
    }

    /**
     * Searches the sorted keys for index + 1 and returns its position, or on a miss the insertion
     * point. Keys must be ascending and at least as long as values. Example: keys [2,5,9] with
     * index 4 gives 1, and index 5 gives 2.
     */
    public static final int findIndexOf(IndexTable indexTable, int index) {
        int[] keys = indexTable.keys;
        int searchKey = index + 1;
        keys.getClass();
        int left = 0;
        // The upper bound comes from values.length, not keys.length, so only the first
        // values.length keys are searched.
        int right = indexTable.values.length - 1;
        int mid = 0;

        // Binary search; a miss yields the insertion point
        while (true) {
            if (left > right) {
                // A miss encodes the insertion point as -(left + 1). The final ~mid turns it back
                // into left.
                mid = -left - 1;
                break;
            }
            mid = (left + right) >>> 1;
            int currentKey = keys[mid];
            if (currentKey >= searchKey) {
                if (currentKey <= searchKey) break;
                right = mid - 1;
            } else {
                left = mid + 1;
            }
        }

        if (mid >= 0) return mid;
        return ~mid;
    }

    /**
     * Shows the quest-completed dialog at most once for each batch of pending ids. The pending set
     * is read and removed in one step under the store monitor. Ids whose reward was already
     * communicated are dropped, and if none remain nothing is shown. The cleared ids are not put
     * back, so they will not trigger the dialog again. The callback gets the dialog before show(),
     * so it can add listeners or content.
     */
    public static void showQuestCompletionPopup(BaseActivity baseActivity, Function1 callback) {
        // A finishing or destroyed activity cannot host a dialog, so the method returns before
        // touching the pending set, which stays stored for a later call.
        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) return;

        Set pendingIds;
        synchronized (QuestManager.QUEST_STORE) {
            Set stored = QuestManager.getQuestPrefs().getStringSet("QUEST_COMPLETION_POPUP_PENDING_IDS", EmptySet.INSTANCE);
            pendingIds = (stored != null) ? stored : EmptySet.INSTANCE;
            if (!pendingIds.isEmpty()) {
                QuestManager.getQuestPrefs().edit().remove("QUEST_COMPLETION_POPUP_PENDING_IDS").apply();
            }
        }

        if (pendingIds.isEmpty()) return;

        ArrayList unClaimed = new ArrayList();
        for (Object o : pendingIds) {
            String id = (String) o;
            id.getClass();
            Set rewardClaimed = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getStringSet("QUEST_REWARD_COMMUNICATED_OFFER_IDS", EmptySet.INSTANCE);
            if (rewardClaimed == null) rewardClaimed = EmptySet.INSTANCE;

            if (!rewardClaimed.contains(id)) {
                unClaimed.add(o);
            }
        }

        if (unClaimed.isEmpty()) return;

        AppDialog dialog = new AppDialog(baseActivity);
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_quest_task_completed, null);
        dialog.setContentView(view);

        View closeBtn = view.findViewById(R.id.btnCloseQuestCompletedDialog);
        closeBtn.setOnClickListener(new DialogDismissListener(dialog, 14));

        callback.invoke(dialog);
        dialog.show();
    }

    /**
     * Bit 0 of defaultsMask forces capacity 0 and bit 1 forces overflow mode 1. Capacity -2 uses
     * ChannelDefaults.capacity under mode 1. 0 and Integer.MAX_VALUE are handled separately. -1 is
     * the conflated case named in the message below.
     */
    public static BufferChannel createChannel(int capacity, int onBufferOverflow, int defaultsMask) {
        if ((defaultsMask & 1) != 0) capacity = 0;
        if ((defaultsMask & 2) != 0) onBufferOverflow = 1;

        // Example: createChannel(-2, 1, 0) uses the shared default capacity, while
        // createChannel(-2, 0, 0) gives OverflowChannel(1, 0). Masks override the arguments first:
        // createChannel(5, 0, 2) forces mode 1 and returns BufferChannel(5).
        if (capacity == -2) {
            if (onBufferOverflow != 1) {
                return new OverflowChannel(1, onBufferOverflow);
            }
            ChannelOptions.shared.getClass();
            int defaultCapacity = ChannelDefaults.capacity;
            return new BufferChannel(defaultCapacity);
        }
        if (capacity != -1) {
            if (capacity == 0) {
                if (onBufferOverflow != 1) {
                    return new OverflowChannel(1, onBufferOverflow);
                }
                return new BufferChannel(0);
            }
            // Integer.MAX_VALUE gives a BufferChannel whatever the overflow mode, since that
            // capacity is never exceeded.
            if (capacity == Integer.MAX_VALUE) {
                return new BufferChannel(Integer.MAX_VALUE);
            }
            if (onBufferOverflow == 1) {
                return new BufferChannel(capacity);
            }
            return new OverflowChannel(capacity, onBufferOverflow);
        }

        if (onBufferOverflow != 1) {
            ArgumentChecks.illegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        }
        // The conflated case is an OverflowChannel of capacity 1 with mode 2.
        return new OverflowChannel(1, 2);
    }

    /**
     * Call this on a start tag. It returns after the matching end tag, counting nested start tags
     * and end tags.
     */
    public static void skipSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int next = parser.next();
            if (next == XmlPullParser.START_TAG) {
                depth++;
            } else {
                if (next == XmlPullParser.END_TAG) {
                    depth--;
                }
            }
        }
    }

    /**
     * Rewrites the whole stored history with one message appended. The current list comes from
     * getSupportMessages, so malformed entries dropped there are also dropped from storage. Field
     * names and the empty-string form of a missing serverMessageId match what getSupportMessages
     * reads back. JSON errors are rethrown unchecked.
     */
    public static void appendSupportMessage(SupportMessage supportMessage) {
        try {
            List currentMessages = getSupportMessages();
            Collection updated = CollectionsKt.plus(currentMessages, supportMessage);

            JSONArray jsonArray = new JSONArray();
            for (Object o : updated) {
                SupportMessage msg = (SupportMessage) o;
                JSONObject json = new JSONObject();
                json.put("id", msg.id);
                json.put("text", msg.text);
                json.put("direction", msg.sender.name());
                json.put("timestampMillis", msg.timestamp);
                json.put("status", msg.status.name());
                json.put("serverMessageId", msg.serverMessageId == null ? "" : msg.serverMessageId);
                jsonArray.put(json);
            }

            getVpnPrefs().edit().putString("SUPPORT_MESSAGES_JSON", jsonArray.toString()).apply();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * The step's sign follows the range's direction. Example: a range from 10 down to 1 (step -1)
     * with step 3 gives a progression stepping -3. Zero or negative steps throw.
     */
    public static NumberProgression progressionWithStep(IntRange range, int step) {
        range.getClass();
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + Integer.valueOf(step) + ".");
        }
        int absStep = (range.step <= 0) ? -step : step;
        return new NumberProgression(range.first, range.last, absStep);
    }

    /**
     * Sends one device call to the gateway and maps every outcome to a FetchResult instead of
     * throwing. The call goes through the SOCKS port when viaVpn is set and directly otherwise.
     * Calls share a minimum 6.5 s spacing across all callers. Cancellation or interruption while
     * waiting returns without sending. The payload is built only after the slot is taken.
     */
    public static FetchResult sendDeviceRequest(String endpoint, String gatewayIp, String gatewayDomain, String token, FetchOptions payloadFactory, boolean viaVpn, Function0 isCancelled) {
        String transportName = viaVpn ? "SOCKS5" : "напрямую";

        if (viaVpn && socksPort == -1) {
            Log.w("Fernway", "[DEVICES] " + endpoint + " (" + transportName + "): SOCKS-порт не назначен, пропуск");
            return new FetchResult(false, false, null, null, 30);
        }

        long startTime = SystemClock.elapsedRealtime();
        boolean acquired = false;

        // Requests through the gateway are spaced at least 6.5 s apart; waiting stops when cancelled
        synchronized (AppContext.rateLock) {
            boolean done = false;
            while (!done) {
                if (((Boolean) isCancelled.invoke()).booleanValue()) {
                    done = true;
                    continue;
                }

                long now = SystemClock.elapsedRealtime();
                long diff = 6500L - (now - AppContext.lastCallMillis);

                if (diff <= 0) {
                    // The slot's time is recorded before the request goes out, so spacing runs
                    // from the start of each call, not its end.
                    AppContext.lastCallMillis = now;
                    acquired = true;
                    done = true;
                } else {
                    try {
                        // Sleeps are capped at 250 ms so a cancellation is seen within about a
                        // quarter second.
                        Thread.sleep(Math.min(diff, 250L));
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored for the caller, and the request is
                        // abandoned as not acquired.
                        Thread.currentThread().interrupt();
                        done = true;
                    }
                }
            }
        }

        if (!acquired) {
            Log.i("Fernway", "[DEVICES] " + endpoint + " (" + transportName + "): ожидание паузы прервано (экран закрыт), запрос НЕ отправлен");
            return new FetchResult(false, false, null, null, 14);
        }

        long waitDuration = SystemClock.elapsedRealtime() - startTime;
        Log.i("Fernway", "[DEVICES] " + endpoint + " (" + transportName + "): слот шлюза получен, ожидание паузы: " + waitDuration + " мс");

        JSONObject payload = (JSONObject) payloadFactory.invoke();
        String transportLabel = viaVpn ? "SOCKS5" : "напрямую";
        Integer port = null;

        if (viaVpn) {
            // The port is read again because the VPN may have stopped during the wait.
            int currentPort = socksPort;
            if (currentPort == -1) {
                return new FetchResult(false, false, null, null, 30);
            }
            port = currentPort;
        }

        try {
            // Only a shortened token is logged
            JSONObject debugPayload = new JSONObject(payload.toString());
            String tokenPrefix = StringsKt.take(token, 6);
            debugPayload.put("token", tokenPrefix + "…");
            Log.i("Fernway", "[DEVICES] → " + endpoint + " (" + transportLabel + ") запрос: " + debugPayload);

            long requestStart = System.currentTimeMillis();
            // The token is also sent in the X-Client-Token header. A null port sends the request
            // directly, and both timeouts are 6000 ms.
            HttpResponse response = HttpClient.request(gatewayIp, gatewayDomain, endpoint, payload.toString(), Collections.singletonMap("X-Client-Token", token), port, 6000, 6000);
            long requestTime = System.currentTimeMillis() - requestStart;

            if (response.code < 200 || response.code >= 300) {
                Log.w("Fernway", "[DEVICES] ← " + endpoint + " (" + transportLabel + ") HTTP " + response.code + " за " + requestTime + " мс, тело: " + response.body);
                return new FetchResult(false, false, null, null, 30);
            }

            Log.i("Fernway", "[DEVICES] ← " + endpoint + " (" + transportLabel + ") HTTP " + response.code + " за " + requestTime + " мс, тело ответа: " + response.body);

            JSONObject responseJson = new JSONObject(response.body);
            boolean isSuccess = responseJson.optBoolean("success", false);

            if (!isSuccess) {
                String errCode = responseJson.optString("errorCode", "ERR_UNKNOWN");
                Log.w("Fernway", "[DEVICES] " + endpoint + ": сервер вернул ошибку errorCode=" + errCode);
                return new FetchResult(true, false, null, errCode, 20);
            }

            JSONArray devices = responseJson.optJSONArray("devices");
            Log.i("Fernway", "[DEVICES] " + endpoint + ": успех, устройств в ответе: " + (devices != null ? devices.length() : 0));
            // A successful reply without a devices array is reported as the empty array "[]".
            return new FetchResult(true, true, devices != null ? devices.toString() : "[]", null, 24);

        } catch (Exception e) {
            String errName = e.getClass().getSimpleName();
            String errMsg = e.getMessage();
            Log.w("Fernway", "[DEVICES] " + endpoint + " исключение (" + transportLabel + "): " + errName + ": " + errMsg);
            return new FetchResult(false, false, null, null, 30);
        }
    }

    /**
     * Values 0 to 44 index the table, and 45 or more throw DecodeException.
     */
    public static char toAlphanumericChar(int value) throws DecodeException {
        if (value >= 45) {
            throw DecodeException.create();
        }
        return ALPHANUMERIC_TABLE[value];
    }

    /**
     * Reads the token and gateway from preferences. If any is missing or empty, the callback runs
     * at once on the calling thread with false and ERR_NO_TOKEN_YET. Otherwise the request runs on
     * a new thread.
     */
    public static void startConnection(String endpoint, String subscriptionId, String deviceRef, Function0 isCancelled, ResultCallback callback) {
        String token = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "token", null);
        String gatewayIp = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_IP", null);
        String gatewayDomain = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_DOMAIN", null);

        if (token == null || token.length() == 0 || gatewayIp == null || gatewayIp.length() == 0 || gatewayDomain == null || gatewayDomain.length() == 0) {
            callback.invoke(Boolean.FALSE, null, "ERR_NO_TOKEN_YET");
            return;
        }

        FetchOptions fetchOptions = new FetchOptions(token, subscriptionId, deviceRef, 0);
        DeviceFetchTask task = new DeviceFetchTask(endpoint, gatewayIp, gatewayDomain, token, fetchOptions, isCancelled, callback);
        new Thread(task).start();
    }

    /**
     * Posts the body to the key redemption endpoint without the rate spacing of sendDeviceRequest.
     * Transport problems (no SOCKS port, non-2xx status, exceptions) give a result with the first
     * flag false. A parsed server reply gives true, with either the error code or the
     * subscriptions array, which defaults to "[]".
     */
    public static SendResult redeemKey(String gatewayIp, String gatewayDomain, String token, JSONObject body, boolean viaVpn) {
        String transportLabel = viaVpn ? "SOCKS5" : "напрямую";
        Integer port = null;

        if (viaVpn) {
            int currentPort = socksPort;
            if (currentPort == -1) {
                Log.w("Fernway", "[KEY] SOCKS-порт не назначен, VPN не активен.");
                return new SendResult(false, false, null, null, 14);
            }
            port = currentPort;
        }

        try {
            HttpResponse response = HttpClient.request(gatewayIp, gatewayDomain, "/api/v2/redeem-key", body.toString(), Collections.singletonMap("X-Client-Token", token), port, 6000, 6000);

            if (response.code < 200 || response.code >= 300) {
                Log.w("Fernway", "[KEY] HTTP " + response.code + " (" + transportLabel + ")");
                return new SendResult(false, false, null, null, 14);
            }

            JSONObject responseJson = new JSONObject(response.body);
            boolean isSuccess = responseJson.optBoolean("success", false);

            if (!isSuccess) {
                String errCode = responseJson.optString("errorCode", "ERR_UNKNOWN");
                return new SendResult(true, false, null, errCode, 4);
            }

            JSONArray subs = responseJson.optJSONArray("subscriptions");
            return new SendResult(true, true, subs != null ? subs.toString() : "[]", null, 8);

        } catch (Exception e) {
            String errName = e.getClass().getSimpleName();
            String errMsg = e.getMessage();
            Log.w("Fernway", "[KEY] Исключение (" + transportLabel + "): " + errName + ": " + errMsg);
            return new SendResult(false, false, null, null, 14);
        }
    }

    /**
     * Returns 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED) for this process's pid and uid.
     */
    public static int checkPermissionCompat(Context context, String permission) {
        if (permission == null) throw new NullPointerException("permission must be non-null");

        // Before API 33 the notification permission follows whether notifications are enabled
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            NotificationHelper helper = new NotificationHelper(context);
            boolean enabled = NotificationsCompat.areEnabled(helper.notificationManager);
            return enabled ? 0 : -1;
        }

        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Converts an exclusive end into IntRange's inclusive last. Example: createRange(0, 3) gives
     * 0..2. Integer.MIN_VALUE would wrap to MAX_VALUE when one is subtracted, so it returns the
     * empty range instead.
     */
    public static IntRange createRange(int start, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }
        return new IntRange(start, endExclusive - 1);
    }

    public static void cancelChannel(BufferChannel channel) {
        channel.terminate(null, false);
    }

    /**
     * Writes the low numBytes bytes, least significant first; higher bytes are dropped. Example:
     * 0x1234 with numBytes 2 writes 0x34 0x12, the counterpart of readLittleEndianLong.
     */
    public static void writeLittleEndian(ByteArrayOutputStream outputStream, long value, int numBytes) throws IOException {
        byte[] buffer = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            buffer[i] = (byte) ((value >> (i * 8)) & 255);
        }
        outputStream.write(buffer);
    }

    public static int coerceAtLeast16(int value) {
        return (value < 16) ? 16 : value;
    }

    /**
     * Only the low 16 bits are kept. Example: 70000 (0x11170) writes 0x70 0x11.
     */
    public static void writeShort(ByteArrayOutputStream outputStream, int value) throws IOException {
        writeLittleEndian(outputStream, value, 2);
    }

    /**
     * Equal bounds return that bound. A NaN value fails both comparisons and is returned
     * unchanged.
     */
    public static float coerceInFloat(float value, float minimum, float maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) return minimum;
        if (value > maximum) return maximum;
        return value;
    }

    public static int coerceInInt(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) return minimum;
        if (value > maximum) return maximum;
        return value;
    }

    public static long coerceInLong(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) return minimum;
        if (value > maximum) return maximum;
        return value;
    }

    /**
     * Runs the steps of a completed quest in order. It records completion, starts waiting for the
     * reward, queues the completion dialog and removes the offer. Unless the offer was already
     * acknowledged, it then reports to the gateway on a background thread. Local state is updated
     * on every call, and only the report is skipped for acknowledged offers. Checked exceptions
     * are rethrown unchecked.
     */
    public static void completeQuest(QuestOffer questItem) {
        try {
            Log.i("Fernway", "[QUEST] задание " + questItem.questOfferId + " (taskId=" + questItem.taskId + ") выполнено");
            QuestManager.QUEST_STORE.addCompletedQuest(questItem.questOfferId, questItem.taskId);

            QuestManager holder = QuestManager.QUEST_STORE;
            String offerId = questItem.questOfferId;
            String taskId = questItem.taskId;

            synchronized (holder) {
                // An awaiting-reward entry is added only once per offer. It records the taskId and
                // the completion time in epoch milliseconds.
                JSONObject awaiting = holder.pruneAwaitingRewards();
                if (!awaiting.has(offerId)) {
                    awaiting.put(offerId, new JSONObject().put("taskId", taskId).put("at", System.currentTimeMillis()));
                    QuestManager.getQuestPrefs().edit().putString("QUEST_AWAITING_REWARD_JSON", awaiting.toString()).apply();
                    Log.i("Fernway", "[QUEST] questOfferId=" + offerId + " — начинаем ждать награду в subscriptions");
                }
            }

            String completedId = questItem.questOfferId;
            synchronized (holder) {
                Set stored = QuestManager.getQuestPrefs().getStringSet("QUEST_COMPLETION_POPUP_PENDING_IDS", EmptySet.INSTANCE);
                Set current = stored == null ? EmptySet.INSTANCE : stored;

                // The stored set is copied before adding because SharedPreferences requires that
                // the returned set not be modified. A fresh HashSet is written only when the id
                // was new.
                Set updated = CollectionsKt.toMutableSet(current);
                if (updated.add(completedId)) {
                    QuestManager.getQuestPrefs().edit().putStringSet("QUEST_COMPLETION_POPUP_PENDING_IDS", new HashSet(updated)).apply();
                }
            }

            VpnDataManager.offersInstance.removeQuestOffer(questItem.questOfferId);

            String questOfferId = questItem.questOfferId;
            String currentTaskId = questItem.taskId;

            Set ack = QuestManager.getQuestPrefs().getStringSet("QUEST_ACKNOWLEDGED_OFFER_IDS", EmptySet.INSTANCE);
            if (ack == null) ack = EmptySet.INSTANCE;

            if (ack.contains(questOfferId)) {
                Log.d("Fernway", "[QUEST] questOfferId=" + questOfferId + " уже acknowledged — повторно не отправляем");
                return;
            }

            DeliveryCallback resultCb = new DeliveryCallback(0, questOfferId);

            String token = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "token", null);
            String gatewayIp = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_IP", null);
            String gatewayDomain = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_DOMAIN", null);

            if (token == null || token.length() == 0 || gatewayIp == null || gatewayIp.length() == 0 || gatewayDomain == null || gatewayDomain.length() == 0) {
                LogFormatter.logWarning("[QUEST] Отправка отчёта невозможна: нет токена/шлюза в кэше (questOfferId=", questOfferId, ")", "Fernway");
                // With no cached credentials the delivery callback is told the report failed, and
                // no thread is started.
                resultCb.invoke(Boolean.FALSE, Boolean.FALSE, null);
                return;
            }

            JSONObject payload = new JSONObject();
            payload.put("token", token);
            payload.put("questOfferId", questOfferId);
            payload.put("taskId", currentTaskId);
            // Instant.toString gives an ISO-8601 UTC timestamp.
            payload.put("timestamp", Instant.now().toString());

            Log.i("Fernway", "[QUEST] Отправляю отчёт о выполнении: questOfferId=" + questOfferId + ", taskId=" + currentTaskId);

            ReportSender sender = new ReportSender(gatewayIp, gatewayDomain, token, payload, resultCb, questOfferId);
            new Thread(sender).start();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Compresses in zlib format at level 1, the fastest setting. Closing the stream through
     * try-with-resources finishes the compressed data before toByteArray. DeflaterOutputStream
     * does not end a Deflater passed in by the caller, so end() in finally frees its native
     * memory.
     */
    public static byte[] deflate(byte[] input) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater)) {
            dos.write(input);
        } finally {
            deflater.end();
        }
        return baos.toByteArray();
    }

    /**
     * The config is parsed from preferences on every call and each caller gets a fresh object. A
     * missing or corrupt value gives an empty object, so every opt lookup falls back to its
     * default.
     */
    public static JSONObject getAppConfig() {
        String json = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "APP_CONFIG_JSON", null);
        if (json == null) return new JSONObject();
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Log.e("Fernway", "[AppRemoteConfig] Битый JSON в appConfig: " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * Reads count characters, two per 11 bits as 45*first + second, and a last odd one from 6 bits.
     * Example: 1000 gives 1000/45 = 22 ('M') and 1000%45 = 10 ('A').
     */
    public static void decodeAlphanumeric(BitSource bits, StringBuilder result, int count, boolean fnc1InEffect) throws DecodeException {
        // Only characters appended by this call get the FNC1 rewriting, so text already in result
        // stays untouched.
        int length = result.length();
        int remaining = count;
        while (remaining > 1) {
            // Enough bits are checked before reading, so a truncated pair throws instead of
            // reading past the end.
            if (bits.available() < 11) throw DecodeException.create();

            int nextVal = bits.readBits(11);
            result.append(toAlphanumericChar(nextVal / 45));
            result.append(toAlphanumericChar(nextVal % 45));
            remaining -= 2;
        }

        if (remaining == 1) {
            if (bits.available() < 6) throw DecodeException.create();
            result.append(toAlphanumericChar(bits.readBits(6)));
        }

        // In FNC1 mode "%%" stands for '%' and a single '%' for the group separator
        if (fnc1InEffect) {
            // Example: appended text "A%%B%" becomes "A%B" followed by char 29. The doubled
            // percent loses one copy, and the lone trailing percent becomes the ASCII group
            // separator.
            while (length < result.length()) {
                if (result.charAt(length) == '%') {
                    if (length < result.length() - 1) {
                        int nextLen = length + 1;
                        if (result.charAt(nextLen) == '%') {
                            result.deleteCharAt(nextLen);
                            length++;
                            continue;
                        }
                    }
                    result.setCharAt(length, (char) 29);
                }
                length++;
            }
        }
    }

    /**
     * Reads count bytes (8 bits each) and picks a charset in this order: an explicit hint, a
     * CHARACTER_SET entry in the map, a UTF-16 byte order mark, and only then the byte statistics
     * below. The raw bytes are also added to byteSegments.
     */
    public static void decodeByteSegment(BitSource bits, StringBuilder result, int count, CharacterSetECI encodingHint, ArrayList byteSegments, Map hints) throws DecodeException {
        if ((count * 8) > bits.available()) throw DecodeException.create();

        byte[] readBytes = new byte[count];
        for (int index = 0; index < count; index++) {
            readBytes[index] = (byte) bits.readBits(8);
        }

        Charset charsetResult;
        resolve:
        {
            if (encodingHint != null) {
                charsetResult = Charset.forName(encodingHint.name());
                break resolve;
            }
            // preferredCharset can be null. Then the preferred double-byte check below is disabled
            // from the start.
            charsetResult = CharsetDefaults.preferredCharset;
            if (hints != null) {
                DecodeHintType hintKey = DecodeHintType.CHARACTER_SET;
                if (hints.containsKey(hintKey)) {
                    charsetResult = Charset.forName(hints.get(hintKey).toString());
                    break resolve;
                }
            }
            boolean canBeLatin1 = true;
            // A UTF-16 byte order mark decides directly
            if (count > 2) {
                byte b0 = readBytes[0];
                // The bytes FE FF or FF FE (as signed bytes -2 and -1) are the UTF-16 byte order
                // marks. The check only applies when more than two bytes were read.
                if (b0 == -2 && readBytes[1] == -1 || b0 == -1 && readBytes[1] == -2) {
                    charsetResult = StandardCharsets.UTF_16;
                    break resolve;
                }
            }

            // Otherwise the charset is guessed from the byte statistics
            boolean canBePreferred = charsetResult != null;
            // EF BB BF (signed -17, -69, -65) is the UTF-8 byte order mark. It alone settles UTF-8
            // when the bytes are otherwise valid.
            boolean hasUtf8Bom = count > 3 && readBytes[0] == -17 && readBytes[1] == -69 && readBytes[2] == -65;
            int maxHalfWidthRun = 0;
            int maxDoubleByteRun = 0;
            int halfWidthCount = 0;
            int utf8BytesLeft = 0;
            int preferredBytesLeft = 0;
            int utf8TwoByteCount = 0;
            int utf8ThreeByteCount = 0;
            int utf8FourByteCount = 0;
            int latin1HighCount = 0;
            int doubleByteRun = 0;
            int halfWidthRun = 0;
            boolean canBeUtf8 = true;

            for (int k = 0; k < count && (canBeLatin1 || canBePreferred || canBeUtf8); k++) {
                byte value = readBytes[k];
                int b = value & 255;

                // Lead bytes 110xxxxx, 1110xxxx and 11110xxx expect 1, 2 and 3 continuation bytes.
                // 11111xxx, a stray 10xxxxxx lead, or a missing high bit where a continuation is
                // expected rules UTF-8 out.
                if (canBeUtf8) {
                    if (utf8BytesLeft > 0) {
                        if ((value & 128) != 0) {
                            utf8BytesLeft--;
                        } else {
                            canBeUtf8 = false;
                        }
                    } else if ((value & 128) != 0) {
                        if ((value & 64) != 0) {
                            if ((value & 32) == 0) {
                                utf8TwoByteCount++;
                                utf8BytesLeft += 1;
                            } else if ((value & 16) != 0) {
                                utf8BytesLeft += 3;
                                if ((value & 8) == 0) {
                                    utf8FourByteCount++;
                                } else {
                                    canBeUtf8 = false;
                                }
                            } else {
                                utf8ThreeByteCount++;
                                utf8BytesLeft += 2;
                            }
                        } else {
                            canBeUtf8 = false;
                        }
                    }
                }

                if (canBeLatin1) {
                    // 128 to 159 are C1 control codes, which rules out Latin-1. Bytes 160 to 191,
                    // 215 and 247 are counted as unusual symbols, which weigh against Latin-1
                    // later.
                    if (b > 127 && b < 160) {
                        canBeLatin1 = false;
                    } else if (b > 159 && (b < 192 || b == 215 || b == 247)) {
                        latin1HighCount++;
                    }
                }

                if (canBePreferred) {
                    // In the preferred double-byte scheme, a second byte must be 64 to 252 and not
                    // 127. Bytes 161 to 223 are single half-width characters, and other bytes
                    // above 127 (excluding 128, 160 and values above 239) open a two-byte
                    // character.
                    if (preferredBytesLeft > 0) {
                        if (b >= 64 && b != 127 && b <= 252) {
                            preferredBytesLeft--;
                            continue;
                        }
                    } else if (b != 128 && b != 160 && b <= 239) {
                        if (b > 160 && b < 224) {
                            halfWidthCount++;
                            halfWidthRun++;
                            if (halfWidthRun > maxHalfWidthRun) {
                                maxHalfWidthRun = halfWidthRun;
                            }
                            doubleByteRun = 0;
                            continue;
                        }
                        if (b > 127) {
                            preferredBytesLeft++;
                            doubleByteRun++;
                            if (doubleByteRun > maxDoubleByteRun) {
                                maxDoubleByteRun = doubleByteRun;
                            }
                        } else {
                            doubleByteRun = 0;
                        }
                        halfWidthRun = 0;
                        continue;
                    }
                    canBePreferred = false;
                }
            }

            // A multi-byte sequence left unfinished at the end rules out that encoding.
            if (canBeUtf8 && utf8BytesLeft > 0) canBeUtf8 = false;
            if (canBePreferred && preferredBytesLeft > 0) canBePreferred = false;

            // Example: 63 61 66 E9 leaves E9 as an unfinished UTF-8 lead and an unfinished
            // double-byte lead, while Latin-1 stays possible, so ISO-8859-1 is chosen. Without
            // UTF-8 evidence, the preferred charset is kept when assumePreferred is set or a run
            // of three or more is seen.
            if (canBeUtf8 && (hasUtf8Bom || utf8TwoByteCount + utf8ThreeByteCount + utf8FourByteCount > 0)) {
                charsetResult = StandardCharsets.UTF_8;
            } else if (!canBePreferred || !CharsetDefaults.assumePreferred && maxHalfWidthRun < 3 && maxDoubleByteRun < 3) {
                if (canBeLatin1 && canBePreferred) {
                    // When both fit, Latin-1 wins unless there is exactly one run of two
                    // half-width bytes or at least a tenth of the bytes are unusual symbols. In
                    // those cases the preferred charset is kept.
                    if ((maxHalfWidthRun != 2 || halfWidthCount != 2) && latin1HighCount * 10 < count) {
                        charsetResult = StandardCharsets.ISO_8859_1;
                    }
                } else if (canBeLatin1) {
                    charsetResult = StandardCharsets.ISO_8859_1;
                } else if (!canBePreferred) {
                    charsetResult = canBeUtf8 ? StandardCharsets.UTF_8 : CharsetDefaults.fallbackCharset;
                }
            }
        }

        result.append(new String(readBytes, charsetResult));
        byteSegments.add(readBytes);
    }

    /**
     * Every character takes 13 bits and becomes two bytes. Example: 0 gives assembled=0 and 41377,
     * the bytes 0xA1 0xA1; 96 gives assembled=256 and 41633, the bytes 0xA2 0xA1.
     */
    public static void decodeShiftJis(BitSource bits, StringBuilder result, int count) throws DecodeException {
        Charset charset = CharsetDefaults.secondaryCharset;
        if (charset == null) throw DecodeException.create();

        if ((count * 13) > bits.available()) throw DecodeException.create();

        byte[] buffer = new byte[count * 2];
        int pos = 0;
        while (count > 0) {
            int twoBytes = bits.readBits(13);
            int assembled = 256 * (twoBytes / 96) + (twoBytes % 96);
            // Values below 2560 take the first offset and the rest the second. Example: 960 gives
            // assembled 2560, then 2560 + 42657 = 45217, the bytes 0xB0 0xA1.
            int encoded = (assembled < 2560) ? assembled + 41377 : assembled + 42657;
            buffer[pos++] = (byte) ((encoded >> 8) & 255);
            buffer[pos++] = (byte) (encoded & 255);
            count--;
        }
        result.append(new String(buffer, CharsetDefaults.secondaryCharset));
    }

    /**
     * Every character takes 13 bits and becomes two bytes. Example: 0 gives 33088, the bytes 0x81
     * 0x40; 192 gives assembled=256 and 33344 (0x82 0x40); 5952 gives assembled=7936, which takes
     * the second offset: 57408 (0xE0 0x40).
     */
    public static void decodeGb2312(BitSource bits, StringBuilder result, int count) throws DecodeException {
        Charset charset = CharsetDefaults.preferredCharset;
        // Without a preferred charset the segment cannot be decoded, so it throws before any bits
        // are read.
        if (charset == null) throw DecodeException.create();

        if ((count * 13) > bits.available()) throw DecodeException.create();

        byte[] buffer = new byte[count * 2];
        int pos = 0;
        while (count > 0) {
            int twoBytes = bits.readBits(13);
            int assembled = 256 * (twoBytes / 192) + (twoBytes % 192);
            int encoded = (assembled < 7936) ? assembled + 33088 : assembled + 49472;
            buffer[pos++] = (byte) (encoded >> 8);
            buffer[pos++] = (byte) encoded;
            count--;
        }
        result.append(new String(buffer, CharsetDefaults.preferredCharset));
    }

    /**
     * Three digits use 10 bits, two use 7 and one uses 4. Values too large for their digit count
     * are rejected. Example: count 5 reads 10 and then 7 bits, and 10-bit 123 gives "123".
     */
    public static void decodeNumeric(BitSource bits, StringBuilder result, int count) throws DecodeException {
        // Digits come from the table's first ten entries. Example: count 2 with the 7-bit value 42
        // gives "42", while the value 100 throws.
        while (count >= 3) {
            if (bits.available() < 10) throw DecodeException.create();
            int val = bits.readBits(10);
            if (val >= 1000) throw DecodeException.create();
            result.append(toAlphanumericChar(val / 100));
            result.append(toAlphanumericChar((val / 10) % 10));
            result.append(toAlphanumericChar(val % 10));
            count -= 3;
        }
        if (count == 2) {
            if (bits.available() < 7) throw DecodeException.create();
            int val = bits.readBits(7);
            if (val >= 100) throw DecodeException.create();
            result.append(toAlphanumericChar(val / 10));
            result.append(toAlphanumericChar(val % 10));
        } else if (count == 1) {
            if (bits.available() < 4) throw DecodeException.create();
            int val = bits.readBits(4);
            if (val >= 10) throw DecodeException.create();
            result.append(toAlphanumericChar(val));
        }
    }

    /**
     * Null-safe equality: two nulls are equal through the identity check, and a null first
     * argument with a non-null second is unequal.
     */
    public static boolean objectsEqual(Object first, Object second) {
        if (first == second) return true;
        return first != null && first.equals(second);
    }

    /**
     * Normalizes the configured store names: each is trimmed and lowercased with Locale.ROOT,
     * blanks are dropped, and duplicates are removed keeping first-seen order. Example: [" Google
     * ", "google", ""] gives ["google"]. A missing array gives an empty list.
     */
    public static List getAvailableStores() {
        JSONArray arr = getAppConfig().optJSONArray("availableStores");
        if (arr == null) return EmptyList.INSTANCE;

        NumberProgression range = createRange(0, arr.length());
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));

        IntRangeIterator it = range.iterator();
        while (it.hasNextValue) {
            int i = it.nextInt();
            String raw = arr.optString(i, "");
            raw.getClass();
            String processed = StringsKt.trim(raw).toString();
            String store = processed.toLowerCase(Locale.ROOT);
            store.getClass();
            list.add(store);
        }

        ArrayList validList = new ArrayList();
        for (Object o : list) {
            if (((String) o).length() > 0) {
                validList.add(o);
            }
        }

        Collection distinct = CollectionsKt.toMutableSet(validList);
        return CollectionsKt.toList(distinct);
    }

    /**
     * Zero, negative or missing values give null, which fetchAvatarCatalog treats as a floor of 0.
     */
    public static Integer getAvatarCatalogVersion() {
        int version = getAppConfig().optInt("avatarCatalogVersion", 0);
        return (version > 0) ? version : null;
    }

    /**
     * Same https rule as getHttpsConfigString, but trailing '/' characters are also stripped. A
     * base URL ending in a slash then still joins with "/catalog.json" using exactly one slash.
     */
    public static String getAvatarResourcesUrl() {
        String value = getAppConfig().optString("avatarResourcesUrl", "");
        value.getClass();
        String processed = StringsKt.trim(value).toString();
        if (processed.length() == 0) return null;

        if (!StringMatcher.startsWith(processed, "https://", true)) {
            LogFormatter.logWarning("[AppRemoteConfig] avatarResourcesUrl отклонён: нужен https, пришло '", processed, "'", "Fernway");
            return null;
        }

        return StringsKt.trimEnd(processed, '/');
    }

    public static final Descriptor unwrapToRoot(DescriptorBase descriptorBase) {
        descriptorBase.getClass();
        if (descriptorBase instanceof WrapperDescriptor) {
            return unwrapToRoot(((WrapperDescriptor) descriptorBase).inner);
        }
        return null;
    }

    /**
     * A resource reference is resolved through AppCompatResources first. A literal color, a zero
     * id or a null result falls back to the TypedArray's own lookup.
     */
    public static ColorStateList loadColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList result = AppCompatResources.getColorStateList(context, resId);
                if (result != null) return result;
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Tries the plain column name, then the backtick-quoted form. On a miss, the error message
     * lists the available columns, or "unknown" if they cannot be read.
     */
    public static final int getColumnIndexOrThrow(Cursor cursor, String name) {
        cursor.getClass();
        int index = cursor.getColumnIndex(name);
        if (index < 0) {
            index = cursor.getColumnIndex("`" + name + "`");
            if (index < 0) index = -1;
        }

        if (index >= 0) return index;

        String columnString = "unknown";
        try {
            String[] names = cursor.getColumnNames();
            names.getClass();
            columnString = CollectionUtilsKt.joinNames(names, null, 63);
        } catch (Exception e) {
            Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e);
        }

        ArgumentChecks.illegalArgument("column '", name, "' does not exist. Available columns: ", columnString);
        return 0;
    }

    /**
     * The provider must resolve and belong to the expected package, or NameNotFoundException is
     * thrown.
     */
    public static ProtoEncoder resolveFontProvider(Context context, FontRequest request) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        Resources resources = context.getResources();

        String authority = request.getProviderAuthority();
        String expectedPackage = request.getProviderPackage();

        ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
        if (info == null) throw new PackageManager.NameNotFoundException("No package found for authority: " + authority);
        if (!info.packageName.equals(expectedPackage)) {
            throw new PackageManager.NameNotFoundException("Found content provider " + authority + ", but package was not " + expectedPackage);
        }

        PackageInfo pkg = packageManager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
        List signatures = new ArrayList();
        for (Signature s : pkg.signatures) {
            signatures.add(s.toByteArray());
        }

        // Both sides are sorted with the same comparator, so the comparison below ignores the
        // order in which the package and the request list certificates.
        Collections.sort(signatures, signatureComparator);
        List requiredSignatures = request.getCertificates();
        if (requiredSignatures == null) {
            // A request without certificates gets an empty list from readBase64Arrays(resources,
            // 0), so no set can match.
            requiredSignatures = readBase64Arrays(resources, 0);
        }

        // The provider is used only if its signatures equal one of the expected certificate sets
        boolean found = false;
        for (int i = 0; i < requiredSignatures.size(); i++) {
            List cert = new ArrayList((Collection) requiredSignatures.get(i));
            Collections.sort(cert, signatureComparator);

            // A set matches only with the same number of signatures and byte-for-byte equality at
            // each sorted position.
            if (signatures.size() == cert.size()) {
                boolean matched = true;
                for (int j = 0; j < signatures.size(); j++) {
                    if (!Arrays.equals((byte[]) signatures.get(j), (byte[]) cert.get(j))) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) return new ProtoEncoder(1, 2, null);

        String contentAuthority = info.authority;
        List fontFiles = new ArrayList();

        Uri.Builder builder = new Uri.Builder().scheme("content").authority(contentAuthority);
        Uri authorityUri = builder.build();
        Uri itemUri = builder.appendPath("file").build();

        // A null client or a RemoteException leaves the cursor null. The result is then a success
        // with an empty font list rather than an error.
        ContentProviderClient providerClient = context.getContentResolver().acquireUnstableContentProviderClient(authorityUri);
        Cursor cursor = null;
        try {
            String[] cols = {"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"};
            String[] args = {request.getQuery()};

            if (providerClient != null) {
                try {
                    cursor = providerClient.query(authorityUri, cols, "query = ?", args, null, null);
                } catch (RemoteException e) {
                    Log.w("FontsProvider", "Unable to query the content provider", e);
                }
            }

            if (cursor != null && cursor.getCount() > 0) {
                int resultIndex = cursor.getColumnIndex("result_code");
                fontFiles = new ArrayList();

                int idIdx = cursor.getColumnIndex("_id");
                int fileIdIdx = cursor.getColumnIndex("file_id");
                int ttcIdx = cursor.getColumnIndex("font_ttc_index");
                int weightIdx = cursor.getColumnIndex("font_weight");
                int italicIdx = cursor.getColumnIndex("font_italic");

                while (cursor.moveToNext()) {
                    int resultCode = (resultIndex != -1) ? cursor.getInt(resultIndex) : 0;
                    int fontIndex = (ttcIdx != -1) ? cursor.getInt(ttcIdx) : 0;

                    // Rows with a file_id column get a URI under the file path. Otherwise the
                    // row's _id is appended to the authority URI.
                    Uri fileUri = (fileIdIdx == -1) ? ContentUris.withAppendedId(authorityUri, cursor.getLong(idIdx))
                            : ContentUris.withAppendedId(itemUri, cursor.getLong(fileIdIdx));

                    // Missing columns default to weight 400, not italic, TTC index 0 and result
                    // code 0.
                    int weight = (weightIdx != -1) ? cursor.getInt(weightIdx) : 400;
                    boolean italic = (italicIdx != -1) && (cursor.getInt(italicIdx) == 1);

                    fontFiles.add(new FontFile(fileUri, fontIndex, weight, italic, resultCode));
                }
            }
        } finally {
            if (cursor != null) cursor.close();
            if (providerClient != null) providerClient.close();
        }

        FontFile[] arr = (FontFile[]) fontFiles.toArray(new FontFile[0]);
        return new ProtoEncoder(0, 2, arr);
    }

    /**
     * Generic erasure makes this cast unchecked, so any Throwable, checked or not, is thrown
     * without being declared or wrapped. The return type lets callers write throw
     * rethrowUnchecked(th), so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
