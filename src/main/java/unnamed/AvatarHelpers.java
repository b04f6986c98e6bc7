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
import android.widget.ImageButton;

import com.example.gofetch.App;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AvatarHelpers {
    public static final SignatureComparator signatureComparator;
    public static final Sentinel NULL_VALUE;
    public static final Sentinel UNINITIALIZED_VALUE;
    /**
     * -1 means no SOCKS port is assigned. Readers copy it into a local before checking, so the
     * check and its use see the same value.
     */
    public static volatile int socksPort;
    public static volatile int pendingSocksPort;
    /**
     * Serializes fetchAvatarCatalog, so download, verification and saving never interleave.
     */
    public static final Object lock;
    public static final DefaultState DEFAULT_STATE;
    public static final char[] ALPHANUMERIC_TABLE;
    public static final ListQueue primaryQueue;
    public static final ListQueue secondaryQueue;

    static {
        socksPort = -1;
        pendingSocksPort = -1;
        lock = new Object();
        // 45 entries. A decoded value indexes this table directly, so the order must not change.
        // Values of 45 and above are rejected in toAlphanumericChar.
        ALPHANUMERIC_TABLE = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' ', '$', '%', '*', '+', '-', '.', '/', ':'};
        signatureComparator = new SignatureComparator(0);
        NULL_VALUE = new Sentinel(8, "NULL");
        UNINITIALIZED_VALUE = new Sentinel(8, "UNINITIALIZED");
        DEFAULT_STATE = new DefaultState();
        primaryQueue = new ListQueue();
        secondaryQueue = new ListQueue();
    }

    /**
     * Reads the attribute only when it is present in the android namespace. Types 28..31 are
     * TypedValue's color-int range. Failed inflation is logged, and the result falls back to color
     * 0.
     */
    public static ComplexColor loadComplexColorAttribute(TypedArray array, XmlPullParser parser, Resources.Theme theme, String attributeName, int index) {
        if (hasAndroidAttribute(parser, attributeName)) {
            TypedValue value = new TypedValue();
            array.getValue(index, value);
            int type = value.type;
            // Plain color values are used directly
            if (type >= 28 && type <= 31) {
                return new ComplexColor(null, null, value.data, 0);
            }
            Resources resources = array.getResources();
            int resourceId = array.getResourceId(index, 0);
            ComplexColor loaded = null;
            try {
                int colorAttr = resourceId;
                loaded = ComplexColor.inflate(resources, colorAttr, theme);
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
     * Returns a nullable spec unchanged, so wrappers never nest.
     */
    public static final TypeSpec asSafeDescriptor(TypeSpec typeSpec) {
        if (typeSpec.getDescriptor().isNullable()) {
            return typeSpec;
        }
        return new NullableSpec(typeSpec);
    }

    public static SharedPreferences getVpnPrefs() {
        return AppContext.get().getSharedPreferences("VPN_SETTINGS", 0);
    }

    /**
     * Only presence counts: an empty value is still true.
     */
    public static boolean hasAndroidAttribute(XmlPullParser parser, String attributeName) {
        String value = parser.getAttributeValue("http://schemas.android.com/apk/res/android", attributeName);
        return value != null;
    }

    /**
     * Mixes name, type arguments, element names and element kinds with multiplier 31. A null name
     * or kind adds 0, and the order of elements changes the result.
     */
    public static final int computeHash(DescriptorBase descriptorBase, DescriptorBase[] descriptorBaseArr) {
        int hash = (descriptorBase.getName().hashCode() * 31) + Arrays.hashCode(descriptorBaseArr);

        DescriptorIterator it = new DescriptorIterator(descriptorBase);
        int nameHash = 1;
        while (it.hasNext()) {
            DescriptorBase elemDesc = (DescriptorBase) it.next();
            String name = elemDesc.getName();
            nameHash = nameHash * 31 + (name == null ? 0 : name.hashCode());
        }

        int annotHash = 1;
        DescriptorIterator annotIt = new DescriptorIterator(descriptorBase);
        while (annotIt.hasNext()) {
            DescriptorBase elemDesc = (DescriptorBase) annotIt.next();
            Object opts = elemDesc.getKind();
            annotHash = annotHash * 31 + (opts == null ? 0 : opts.hashCode());
        }

        return ((hash * 31) + nameHash) * 31 + annotHash;
    }

    /**
     * A blank value or one without https gives null, and only the latter is logged.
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
     * Bit 0 clear sets the first flag and bit 1 sets the second. Example: 0 gives (true, false)
     * and 3 gives (false, true).
     */
    public static CancelableTask invokeWithFlags(JobContext job, AbstractJobHolder handler, int i) {
        boolean z = (i & 1) == 0;
        boolean z2 = (i & 2) != 0;
        return ((JobImpl) job).attachHandler(z, z2, handler);
    }

    /**
     * Needs "adsEnabled" in the app config. A stored time of 0 means no wait. A future time is
     * reset to now and the call returns false. The variable holds the remaining wait in ms.
     * Example: registered at 1,000,000 and now 2,000,000 leaves 2,600,000, so false; from
     * 4,600,000 on, true.
     */
    public static boolean shouldShowAds() {
        if (getAppConfig().optBoolean("adsEnabled", false)) {
            SharedPreferences prefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", 0);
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
                    elapsed = 3600000L;
                } else {
                    elapsed = (firstRegAt + 3600000L) - now;
                    if (elapsed < 0) elapsed = 0;
                }
            }
            return elapsed <= 0;
        }
        return false;
    }

    /**
     * Flag bit 8 takes one byte off i before checking the padding. Example: i=10, flags 8, padding
     * 4 gives 5, while padding 10 throws. The checked IOException leaves unchecked.
     */
    public static int checkPadding(int i, int i2, int i3) {
        try {
            int length = i - ((i2 & 8) != 0 ? 1 : 0);
            if (i3 > length) {
                throw new IOException("PROTOCOL_ERROR padding " + i3 + " > remaining length " + length);
            }
            return length - i3;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * A missing preference or broken JSON gives the empty list. A single entry with a missing
     * field or an unknown enum name is dropped on its own. Status defaults to SENT, and an empty
     * serverMessageId becomes null.
     */
    public static List getSupportMessages() {
        String jsonStr = getVpnPrefs().getString("SUPPORT_MESSAGES_JSON", null);
        List listEmpty = EmptyList.INSTANCE;
        if (jsonStr == null) return listEmpty;

        try {
            JSONArray arr = new JSONArray(jsonStr);
            NumberProgression range = createRange(0, arr.length());
            ArrayList list = new ArrayList();
            IntRangeIterator it = range.iterator();
            while (it.hasNextValue) {
                JSONObject obj = arr.getJSONObject(it.nextInt());
                SupportMessage msg = null;
                try {
                    String id = obj.getString("id");
                    String text = obj.getString("text");
                    String dirStr = obj.getString("direction");
                    MessageSender sender = MessageSender.valueOf(dirStr);
                    long timestamp = obj.getLong("timestampMillis");
                    String statusStr = obj.optString("status", "SENT");
                    MessageStatus status = MessageStatus.valueOf(statusStr);
                    String serverMsgId = obj.optString("serverMessageId", "");
                    if (serverMsgId.length() == 0) serverMsgId = null;

                    msg = new SupportMessage(id, text, sender, timestamp, status, null, serverMsgId, 32);
                } catch (Exception ignored) {
                }
                if (msg != null) list.add(msg);
            }
            return CollectionsKt.sortedWith(list, new AppComparator(16));
        } catch (Exception e) {
            Log.e("Fernway", "Ошибка чтения истории поддержки: " + e.getMessage());
            return listEmpty;
        }
    }

    /**
     * Any parse error gives the empty list, never a partial one.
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

    public static void logKeyResponse(String tag, SendResult res) {
        if (res.isTerminal) {
            Log.i("Fernway", "[KEY] Ответ (" + tag + "): success=" + res.isSuccess + ", errorCode=" + res.errorCode);
        } else {
            LogFormatter.logWarning("[KEY] Ответ (", tag, "): транспортная ошибка, ответа не получено", "Fernway");
        }
    }

    /**
     * Credits one action kind to at most one active "task1" quest: the first that lacks it.
     * Progress is kept per offer id as a set of QuestKind names under "QUEST_PROGRESS_<offerId>".
     */
    public static void onQuestAction(Context context, QuestKind questKind) {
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
            QuestOffer qi = (QuestOffer) o;
            Set progressSet = AppContext.get().getSharedPreferences("VPN_SETTINGS", 0).getStringSet("QUEST_PROGRESS_" + qi.questOfferId, EmptySet.INSTANCE);
            if (progressSet == null || !progressSet.contains(questKind.name())) {
                questToComplete = qi;
                break;
            }
        }

        if (questToComplete == null) {
            Log.d("Fernway", "[QUEST] действие " + questKind.name() + ": пункт уже отмечен во всех активных заданиях task1");
            return;
        }

        String offerId = questToComplete.questOfferId;
        // The check above runs without the lock. Inside it the set is read again and copied,
        // because a set returned by getStringSet must not be changed. A repeated add is a no-op
        // and writes nothing.
        synchronized (QuestManager.QUEST_STORE) {
            SharedPreferences sharedPreferences = AppContext.get().getSharedPreferences("VPN_SETTINGS", 0);
            Set emptySet = EmptySet.INSTANCE;
            Set<String> storedProgress = sharedPreferences.getStringSet("QUEST_PROGRESS_" + offerId, emptySet);
            HashSet progress = new HashSet(storedProgress != null ? storedProgress : emptySet);
            if (progress.add(questKind.name())) {
                AppContext.get().getSharedPreferences("VPN_SETTINGS", 0).edit().putStringSet("QUEST_PROGRESS_" + offerId, progress).apply();
            }
        }

        int done = QuestManager.countQuestProgress(questToComplete.questOfferId);
        int total = QuestKind.all().size();
        int activeTaskCount = activeTask1.size();
        Log.i("Fernway", new StringBuilder().append("[QUEST] пункт ").append(questKind.name()).append(" засчитан заданию ").append(questToComplete.questOfferId).append(" (").append(done).append("/").append(total).append(", активных task1: ").append(activeTaskCount).append(")").toString());

        // Once every QuestKind is marked, the quest is completed. Otherwise listeners only get
        // QUEST_STATE_CHANGED.
        if (QuestManager.countQuestProgress(questToComplete.questOfferId) == QuestKind.all().size()) {
            completeQuest(questToComplete);
        } else {
            LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("QUEST_STATE_CHANGED"));
        }
    }

    /**
     * Completes the first active quest with this taskId right away, with no per-kind progress.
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
     * Without a theme, attributes resolve without theme references. With a theme, no default style
     * is applied.
     */
    public static TypedArray obtainStyledAttrs(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] iArr) {
        if (theme == null) {
            return resources.obtainAttributes(attributeSet, iArr);
        }
        return theme.obtainStyledAttributes(attributeSet, iArr, 0, 0);
    }

    /**
     * Rejects the whole manifest on any invalid entry. Unknown event names are only logged and
     * skipped. With a catalog entry, id and version must match it exactly. Without one, the id is
     * validated on its own and the version must be positive.
     */
    public static AvatarManifest parseAvatarManifest(byte[] bytes, CatalogAvatar catalogAvatar) throws AppException {
        if (bytes.length > 65536) {
            throw new AppException("avatar.json больше 65536 байт", 0);
        }

        JSONObject json;
        try {
            json = new JSONObject(new String(bytes, Charsets.UTF_8));
        } catch (Exception e) {
            throw new AppException("avatar.json не является JSON: " + e.getMessage(), 0);
        }

        String id = json.optString("id", "");
        int version = json.optInt("version", -1);

        if (catalogAvatar != null) {
            if (!ObjectUtils.areEqual(id, catalogAvatar.id)) {
                throw new AppException("id в avatar.json ('" + id + "') не совпадает с каталогом ('" + catalogAvatar.id + "')", 0);
            }
            if (version != catalogAvatar.version) {
                throw new AppException("version в avatar.json (" + version + ") не совпадает с каталогом (" + catalogAvatar.version + ")", 0);
            }
        } else {
            id.getClass();
            AvatarValidation.validateId(id, "avatar.json id");

            if (version <= 0) {
                throw new AppException("avatar.json: нет корректного version", 0);
            }
        }

        Map linkedHashMap = new LinkedHashMap();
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
                    // At most 20 images per event. The file size must be 1..512000 bytes.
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

                        Set knownEvents = AvatarValidation.KNOWN_EVENTS;
                        String fileStr = imgJson.optString("file", "");
                        fileStr.getClass();
                        AvatarValidation.validateFileName(fileStr, prefix + ".file");

                        String shaStr = imgJson.optString("sha256", "");
                        shaStr.getClass();
                        String mappedSha = AvatarValidation.normalizeSha256(shaStr, prefix + ".sha256");

                        long size = imgJson.optLong("size", -1L);
                        if (size <= 0 || size > 512000) {
                            throw new AppException(prefix + ": размер файла " + size + " вне диапазона 1..512000", 0);
                        }

                        // The same file may not be listed with different sizes
                        Long existingSize = (Long) mapFileSizes.get(fileStr);
                        // The Long is unboxed, so sizes are compared by value. A file shared by
                        // several events must have the same size everywhere.
                        if (existingSize != null && existingSize != size) {
                            ArgumentChecks.illegalArgument(prefix, ": файл '", fileStr, "' указан с разными размерами");
                            return null;
                        }
                        mapFileSizes.put(fileStr, size);
                        list.add(new AvatarFile(fileStr, mappedSha, size));
                    }
                    // Events whose list ends up empty are left out of the manifest.
                    if (!list.isEmpty()) {
                        linkedHashMap.put(event, list);
                    }
                }
            }
        }

        // Counts distinct file names, so a file listed under two events counts once, both here and
        // in the total size.
        if (mapFileSizes.size() > 100) {
            throw new AppException("в паке " + mapFileSizes.size() + " файлов, максимум 100", 0);
        }

        long totalSize = 0;
        Collection fileSizes = mapFileSizes.values();
        fileSizes.getClass();
        for (Object o : fileSizes) {
            totalSize += ((Number) o).longValue();
        }

        // The total cap is tighter than the per-file limits allow: 100 files of 512000 bytes would
        // be 51,200,000, above 10,485,760.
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

                        Set knownEvents = AvatarValidation.KNOWN_EVENTS;
                        lang.getClass();
                        String mappedLang = AvatarValidation.normalizeLanguage(lang);

                        // The pattern is checked on the normalized code, and keys that do not
                        // match are skipped silently. Two raw keys that normalize alike store
                        // under one code, and the later one wins.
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
                                // Phrases are stored trimmed and must be 1..200 characters after
                                // trimming. Each language allows at most 20.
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
        return new AvatarManifest(id, version, linkedHashMap, phrasesMap);
    }

    /**
     * Accepts a font-family root only. With authority, package and query set, it returns a
     * provider family and skips the children. Otherwise it collects the <font> children and
     * returns null when there are none.
     */
    public static FontFamilyResult parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        while (true) {
            int next = parser.next();
            // 2 is START_TAG and 1 is END_DOCUMENT: the parser moves to the first start tag or
            // fails.
            if (next == 2) break;
            if (next == 1) {
                throw new XmlPullParserException("No start tag found");
            }
        }

        parser.require(2, null, "font-family");

        if (parser.getName().equals("font-family")) {
            TypedArray arr = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);
            String authority = arr.getString(0);
            String providerPackage = arr.getString(4);
            String query = arr.getString(5);
            int certsResourceId = arr.getResourceId(1, 0);
            int strategy = arr.getInteger(2, 1);
            int timeoutMs = arr.getInteger(3, 500);
            String asString = arr.getString(6);
            arr.recycle();

            // A provider font family needs authority, package and query
            if (authority != null && providerPackage != null && query != null) {
                while (parser.next() != 3) {
                    skipSubtree(parser);
                }

                List certs = readBase64Arrays(resources, certsResourceId);
                return new ProviderFamily(new FontRequest(authority, providerPackage, query, certs), strategy, timeoutMs, asString);
            }

            ArrayList fontSpecs = new ArrayList();
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    if (parser.getName().equals("font")) {
                        TypedArray fArr = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamilyFont);

                        // Each font attribute is read from its first index when present, otherwise
                        // from the alternate index. Weight defaults to 400, and italic is set only
                        // by the value 1.
                        int weightIdx = fArr.hasValue(8) ? 8 : 1;
                        int weight = fArr.getInt(weightIdx, 400);

                        int italicIdx = fArr.hasValue(6) ? 6 : 2;
                        boolean italic = (1 == fArr.getInt(italicIdx, 0));

                        int fileIdx = fArr.hasValue(7) ? 7 : 4;
                        String fileName = fArr.getString(fileIdx);

                        int ttcIdx = fArr.hasValue(9) ? 9 : 3;
                        int ttcIndex = fArr.getInt(ttcIdx, 0);

                        int variationIdx = fArr.hasValue(5) ? 5 : 0;
                        int variationResId = fArr.getResourceId(variationIdx, 0);
                        String variationStr = fArr.getString(variationIdx);

                        fArr.recycle();
                        while (parser.next() != 3) {
                            skipSubtree(parser);
                        }

                        fontSpecs.add(new FontEntry(weight, ttcIndex, variationResId, variationStr, fileName, italic));
                    } else {
                        skipSubtree(parser);
                    }
                }
            }

            if (fontSpecs.isEmpty()) return null;
            return new CompositeHandler((FontEntry[]) fontSpecs.toArray(new FontEntry[0]));

        } else {
            skipSubtree(parser);
            return null;
        }
    }

    /**
     * Loops because read may return fewer bytes than asked. Reaching the end early is reported
     * through StateErrors.raise. i=0 gives an empty array.
     */
    public static byte[] readFully(InputStream inputStream, int i) throws IOException {
        byte[] bArr = new byte[i];
        int i2 = 0;
        while (i2 < i) {
            int read = inputStream.read(bArr, i2, i - i2);
            if (read < 0) {
                StateErrors.raise("Not enough bytes to read: " + i);
                return null;
            }
            i2 += read;
        }
        return bArr;
    }

    /**
     * Resource 0 or an empty array gives an empty list. Each inner list holds the Base64-decoded
     * bytes of one string array, meaning one certificate set.
     */
    public static List readBase64Arrays(Resources resources, int i) {
        if (i == 0) return Collections.EMPTY_LIST;

        TypedArray arr = resources.obtainTypedArray(i);
        try {
            if (arr.length() == 0) return Collections.EMPTY_LIST;
            List list = new ArrayList();
            // Either an array of string-array references or a single string array
            if (TypedArrayUtils.getType(arr, 0) == 1) {
                for (int k = 0; k < arr.length(); k++) {
                    int resId = arr.getResourceId(k, 0);
                    if (resId != 0) {
                        String[] strings = resources.getStringArray(resId);
                        ArrayList subList = new ArrayList();
                        for (String s : strings) {
                            subList.add(Base64.decode(s, 0));
                        }
                        list.add(subList);
                    }
                }
            } else {
                String[] strings = resources.getStringArray(i);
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
     * i is the exact number of compressed bytes to read and i2 the size of the output. The data
     * must be used up and the inflater finished, or IllegalStateException is thrown. end() in
     * finally frees the native inflater on every path.
     */
    public static byte[] inflateStream(FileInputStream fileInputStream, int i, int i2) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] bArr = new byte[i2];
            byte[] bArr2 = new byte[2048];
            int i3 = 0;
            int i4 = 0;
            while (!inflater.finished() && !inflater.needsDictionary() && i3 < i) {
                int read = fileInputStream.read(bArr2);
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + i + " bytes");
                }
                inflater.setInput(bArr2, 0, read);
                try {
                    i4 += inflater.inflate(bArr, i4, i2 - i4);
                    i3 += read;
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }
            if (i3 != i) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + i + " actual=" + i3);
            }
            if (inflater.finished()) {
                return bArr;
            }
            throw new IllegalStateException("Inflater did not finish");
        } finally {
            inflater.end();
        }
    }

    public static final String readAll(Reader bufferedReader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] cArr = new char[8192];

        for (int i = bufferedReader.read(cArr); i >= 0; i = bufferedReader.read(cArr)) {
            stringWriter.write(cArr, 0, i);
        }

        String stringWriter2 = stringWriter.toString();
        stringWriter2.getClass();
        return stringWriter2;
    }

    /**
     * The first byte is the least significant. Example: 0x34 0x12 with i=2 gives 0x1234 = 4660.
     * Meaningful for i up to 8.
     */
    public static long readLittleEndianLong(InputStream inputStream, int i) throws IOException {
        byte[] data = readFully(inputStream, i);
        long value = 0;
        for (int i3 = 0; i3 < i; i3++) {
            value += (long) (data[i3] & 255) << (i3 * 8);
        }
        return value;
    }

    /**
     * Downloads catalog.json and its signature and verifies the signature over the exact bytes
     * before parsing. The catalog version must not be lower than the one announced in the app
     * config (0 if none) or the one already accepted (default 1).
     */
    public static AvatarCatalog fetchAvatarCatalog() throws IOException, AppException {
        AvatarCatalog catalog;

        synchronized (lock) {
            String baseUrl = getAvatarResourcesUrl();
            if (baseUrl == null) {
                throw new IOException("avatarResourcesUrl не задан");
            }

            byte[] catalogBytes = ObjectUtils.download(262144, baseUrl + "/catalog.json");
            byte[] sigBytes = ObjectUtils.download(4096, baseUrl + "/catalog.json.sig");

            String sigStr = new String(sigBytes, Charsets.UTF_8);
            if (!SignatureVerifier.verify(sigStr, catalogBytes)) {
                throw new AppException("подпись каталога неверна", 0);
            }

            catalog = AmountFormatter.parseCatalog(catalogBytes);
            VpnDataManager store = VpnDataManager.avatarsInstance;
            int acceptedVersion = VpnDataManager.getSettingsPrefs().getInt("AVATAR_CATALOG_ACCEPTED_VERSION", 1);

            Integer serverVersion = getAvatarCatalogVersion();
            int expectedVersion = (serverVersion != null) ? serverVersion : 0;

            // Older catalogs than announced or already accepted are rejected
            if (catalog.version < expectedVersion) {
                throw new AppException("версия каталога " + catalog.version + " старее объявленной сервером (" + expectedVersion + ")", 0);
            }

            if (catalog.version < acceptedVersion) {
                throw new AppException("версия каталога " + catalog.version + " старее принятой (" + acceptedVersion + ")", 0);
            }

            AvatarCatalog cachedCatalog = VpnDataManager.loadAvatarCatalog();
            // A new version, or no cached copy, is saved. Otherwise the cached instance is
            // returned. Example: accepted 3, server 3 and a cache present gives the cached
            // catalog, while version 4 is saved.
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
     * An empty entry aborts the request. Before API 33 POST_NOTIFICATIONS is excluded, and if
     * nothing else remains, no request is made.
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

        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
        }

        ActivityCompat.requestPermissions(activity, filteredPermissions, requestCode);
    }

    /**
     * Searches the sorted keys for i + 1 and returns its index, or on a miss the insertion point.
     * Keys must be ascending and at least as long as values. Example: keys [2,5,9] with i=4 gives
     * 1, and i=5 gives 2.
     */
    public static final int findIndexOf(IndexTable indexTable, int i) {
        int[] iArr = indexTable.keys;
        int searchKey = i + 1;
        iArr.getClass();
        int left = 0;
        int right = indexTable.values.length - 1;
        int mid = 0;

        // Binary search; a miss yields the insertion point
        while (true) {
            if (left > right) {
                mid = -left - 1;
                break;
            }
            mid = (left + right) >>> 1;
            int currentKey = iArr[mid];
            if (currentKey >= searchKey) {
                if (currentKey <= searchKey) break;
                right = mid - 1;
            } else {
                left = mid + 1;
            }
        }

        if (mid >= 0) return mid;
        // A miss leaves mid = -left-1, and ~mid turns it back into left.
        return ~mid;
    }

    /**
     * Shows a single dialog however many ids are pending. The pending set is read and cleared in
     * one locked step, so each id is shown at most once, even when all of them are filtered out
     * below.
     */
    public static void showQuestCompletionPopup(BaseActivity baseActivity, Function1 callback) {
        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) return;

        Set pendingIds;
        synchronized (QuestManager.QUEST_STORE) {
            Set p = QuestManager.getQuestPrefs().getStringSet("QUEST_COMPLETION_POPUP_PENDING_IDS", EmptySet.INSTANCE);
            pendingIds = (p != null) ? p : EmptySet.INSTANCE;
            if (!pendingIds.isEmpty()) {
                QuestManager.getQuestPrefs().edit().remove("QUEST_COMPLETION_POPUP_PENDING_IDS").apply();
            }
        }

        if (pendingIds.isEmpty()) return;

        ArrayList unClaimed = new ArrayList();
        for (Object o : pendingIds) {
            String id = (String) o;
            id.getClass();
            Set rewardClaimed = AppContext.get().getSharedPreferences("VPN_SETTINGS", 0).getStringSet("QUEST_REWARD_COMMUNICATED_OFFER_IDS", EmptySet.INSTANCE);
            if (rewardClaimed == null) rewardClaimed = EmptySet.INSTANCE;

            // Ids whose reward was already communicated are dropped.
            if (!rewardClaimed.contains(id)) {
                unClaimed.add(o);
            }
        }

        if (unClaimed.isEmpty()) return;

        AppDialog dialog = new AppDialog(baseActivity);
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_quest_task_completed, null);
        dialog.setContentView(view);

        View closeBtn = view.findViewById(R.id.btnCloseQuestCompletedDialog);
        ((ImageButton) closeBtn).setOnClickListener(new DialogDismissListener(dialog, 14));

        // The callback gets the dialog before it is shown.
        callback.invoke(dialog);
        dialog.show();
    }

    /**
     * Bit 0 of i3 forces capacity 0 and bit 1 forces overflow mode 1. Capacity -2 uses
     * ChannelDefaults.capacity under mode 1. 0 and Integer.MAX_VALUE are handled separately. -1 is
     * the conflated case named in the message below.
     */
    public static BufferChannel createChannel(int capacity, int onBufferOverflow, int i3) {
        if ((i3 & 1) != 0) capacity = 0;
        if ((i3 & 2) != 0) onBufferOverflow = 1;

        if (capacity == -2) {
            if (onBufferOverflow != 1) {
                return new OverflowChannel(1, onBufferOverflow);
            }
            Object defaults = BufferChannel.DEFAULTS;
            ChannelOptions.shared.getClass();
            int i4 = ChannelDefaults.capacity;
            return new BufferChannel(i4);
        }
        if (capacity != -1) {
            if (capacity == 0) {
                if (onBufferOverflow != 1) {
                    return new OverflowChannel(1, onBufferOverflow);
                }
                return new BufferChannel(0);
            }
            if (capacity == Integer.MAX_VALUE) {
                return new BufferChannel(Integer.MAX_VALUE);
            }
            if (onBufferOverflow == 1) {
                return new BufferChannel(capacity);
            }
            return new OverflowChannel(capacity, onBufferOverflow);
        }

        // The conflated capacity accepts only overflow mode 1 and always becomes
        // OverflowChannel(1, 2).
        if (onBufferOverflow != 1) {
            ArgumentChecks.illegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        }
        return new OverflowChannel(1, 2);
    }

    /**
     * Call this on a start tag. It returns after the matching end tag, counting nested start tags
     * (2) and end tags (3).
     */
    public static void skipSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int next = parser.next();
            if (next == 2) {
                depth++;
            } else {
                if (next == 3) {
                    depth--;
                }
            }
        }
    }

    /**
     * Rewrites the whole history with the new message added. A null serverMessageId is stored as
     * "" and read back as null. Order is restored by getSupportMessages on reading.
     */
    public static void appendSupportMessage(SupportMessage supportMessage) {
        try {
            List currentMessages = getSupportMessages();
            Collection updated = CollectionsKt.plus(currentMessages, supportMessage);

            JSONArray jsonArray = new JSONArray();
            for (Object o : updated) {
                SupportMessage msg = (SupportMessage) o;
                JSONObject obj = new JSONObject();
                obj.put("id", msg.id);
                obj.put("text", msg.text);
                obj.put("direction", msg.sender.name());
                obj.put("timestampMillis", msg.timestamp);
                obj.put("status", msg.status.name());
                obj.put("serverMessageId", msg.serverMessageId == null ? "" : msg.serverMessageId);
                jsonArray.put(obj);
            }

            getVpnPrefs().edit().putString("SUPPORT_MESSAGES_JSON", jsonArray.toString()).apply();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Keeps the direction of the range. Example: a range with step -1 and step 3 gives step -3.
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
     * Sends a POST-style request to the gateway and returns a FetchResult. A missing SOCKS port, a
     * cancelled wait, a non-2xx status and any exception all give results with both flags false.
     */
    public static FetchResult sendDeviceRequest(String endpoint, String localGatewayUrl, String localGatewayDomain, String user, FetchOptions payloadFactory, boolean isGatewayLocal, Function0 isCancelled) {
        String transportName = isGatewayLocal ? "SOCKS5" : "напрямую";

        if (isGatewayLocal && socksPort == -1) {
            Log.w("Fernway", "[DEVICES] " + endpoint + " (" + transportName + "): SOCKS-порт не назначен, пропуск");
            return new FetchResult(false, false, null, null, 30);
        }

        long startTime = SystemClock.elapsedRealtime();
        boolean acquired = false;

        // Requests through the gateway are spaced at least 6.5 s apart; waiting stops when cancelled
        synchronized (AppContext.rateLock) {
            boolean waiting = false;
            while (!waiting) {
                if (((Boolean) isCancelled.invoke()).booleanValue()) {
                    waiting = true;
                    continue;
                }

                long now = SystemClock.elapsedRealtime();
                long diff = 6500L - (now - AppContext.lastCallMillis);

                if (diff <= 0) {
                    AppContext.lastCallMillis = now;
                    acquired = true;
                    waiting = true;
                } else {
                    try {
                        // Sleeps are capped at 250 ms so that cancellation is checked at least
                        // four times a second.
                        Thread.sleep(Math.min(diff, 250L));
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for the caller and gives up without sending.
                        Thread.currentThread().interrupt();
                        waiting = true;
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
        String transportLabel = isGatewayLocal ? "SOCKS5" : "напрямую";
        Integer port = null;

        // socksPort is read again after the wait, because the port may have been cleared while
        // waiting. The value is copied once so the check and its use agree.
        if (isGatewayLocal) {
            int currentPort = socksPort;
            if (currentPort == -1) {
                return new FetchResult(false, false, null, null, 30);
            }
            port = currentPort;
        }

        try {
            // Only a shortened token is logged
            JSONObject debugPayload = new JSONObject(payload.toString());
            String tokenPrefix = StringsKt.take(user, 6);
            debugPayload.put("token", tokenPrefix + "…");
            Log.i("Fernway", "[DEVICES] → " + endpoint + " (" + transportLabel + ") запрос: " + debugPayload);

            long requestStart = System.currentTimeMillis();
            HttpResponse response = HttpClient.request(localGatewayUrl, localGatewayDomain, endpoint, payload.toString(), Collections.singletonMap("X-Client-Token", user), port, 6000, 6000);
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
            // A missing "devices" array is reported as "[]", so a success always carries a JSON
            // array string.
            return new FetchResult(true, true, devices != null ? devices.toString() : "[]", null, 24);

        } catch (Exception e) {
            String errName = e.getClass().getSimpleName();
            String errMsg = e.getMessage();
            Log.w("Fernway", "[DEVICES] " + endpoint + " исключение (" + transportLabel + "): " + errName + ": " + errMsg);
            return new FetchResult(false, false, null, null, 30);
        }
    }

    /**
     * Valid values are 0..44, one per entry of ALPHANUMERIC_TABLE.
     */
    public static char toAlphanumericChar(int value) throws DecodeException {
        if (value >= 45) {
            throw DecodeException.create();
        }
        return ALPHANUMERIC_TABLE[value];
    }

    /**
     * Token, gateway IP and gateway domain must all be stored. Otherwise the callback runs at once
     * on the calling thread with "ERR_NO_TOKEN_YET". The request itself runs on a new thread.
     */
    public static void startConnection(String endpoint, String firstValue, String secondValue, Function0 isCancelled, ResultCallback res) {
        String token = LogFormatter.getPref(0, "VPN_SETTINGS", "token", null);
        String currentGatewayUrl = LogFormatter.getPref(0, "VPN_SETTINGS", "GATEWAY_IP", null);
        String currentGatewayDomain = LogFormatter.getPref(0, "VPN_SETTINGS", "GATEWAY_DOMAIN", null);

        if (token == null || token.length() == 0 || currentGatewayUrl == null || currentGatewayUrl.length() == 0 || currentGatewayDomain == null || currentGatewayDomain.length() == 0) {
            res.invoke(Boolean.FALSE, null, "ERR_NO_TOKEN_YET");
            return;
        }

        FetchOptions fetchOptions = new FetchOptions(token, firstValue, secondValue, 0);
        DeviceFetchTask task = new DeviceFetchTask(endpoint, currentGatewayUrl, currentGatewayDomain, token, fetchOptions, isCancelled, res);
        new Thread(task).start();
    }

    /**
     * Unlike sendDeviceRequest, this has no rate limiting. HTTP errors and exceptions give the
     * same result as a missing SOCKS port, and only a parsed body sets the first flag.
     */
    public static SendResult redeemKey(String localGatewayUrl, String localGatewayDomain, String user, JSONObject jsonObject, boolean isGatewayLocal) {
        String transportLabel = isGatewayLocal ? "SOCKS5" : "напрямую";
        Integer port = null;

        if (isGatewayLocal) {
            int currentPort = socksPort;
            if (currentPort == -1) {
                Log.w("Fernway", "[KEY] SOCKS-порт не назначен, VPN не активен.");
                return new SendResult(false, false, null, null, 14);
            }
            port = currentPort;
        }

        try {
            HttpResponse response = HttpClient.request(localGatewayUrl, localGatewayDomain, "/api/v2/redeem-key", jsonObject.toString(), Collections.singletonMap("X-Client-Token", user), port, 6000, 6000);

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
            // Missing "subscriptions" is reported as "[]".
            return new SendResult(true, true, subs != null ? subs.toString() : "[]", null, 8);

        } catch (Exception e) {
            String errName = e.getClass().getSimpleName();
            String errMsg = e.getMessage();
            Log.w("Fernway", "[KEY] Исключение (" + transportLabel + "): " + errName + ": " + errMsg);
            return new SendResult(false, false, null, null, 14);
        }
    }

    /**
     * Returns 0 (granted) or -1 (denied), the PackageManager values.
     */
    public static int checkPermissionCompat(Context context, String str) {
        if (str == null) throw new NullPointerException("permission must be non-null");

        // Before API 33 the notification permission follows whether notifications are enabled
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
            NotificationHelper helper = new NotificationHelper(context);
            boolean enabled = NotificationsCompat.areEnabled(helper.notificationManager);
            return enabled ? 0 : -1;
        }

        return context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * An end of Integer.MIN_VALUE or less would make endExclusive - 1 overflow. createRange(0, 0)
     * gives first 0 and last -1, which is empty.
     */
    public static IntRange createRange(int start, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            IntRange empty = IntRange.EMPTY;
            return IntRange.EMPTY;
        }
        return new IntRange(start, endExclusive - 1);
    }

    public static void cancelChannel(BufferChannel channel) {
        channel.terminate(null, false);
    }

    /**
     * Writes the low byte first. Example: writeShort with 70000 keeps only 0x70 0x11, which reads
     * back as 4464.
     */
    public static void writeLittleEndian(ByteArrayOutputStream outputStream, long j, int numBytes) throws IOException {
        byte[] buffer = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            buffer[i] = (byte) ((j >> (i * 8)) & 255);
        }
        outputStream.write(buffer);
    }

    public static int coerceAtLeast16(int value) {
        return (value < 16) ? 16 : value;
    }

    public static void writeShort(ByteArrayOutputStream outputStream, int j) throws IOException {
        writeLittleEndian(outputStream, j, 2);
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
     * Order: history, then the awaiting-reward entry, then the popup marker, then the quest state,
     * then the report. The local records are written before the network, so they stay even when
     * the report cannot be sent. Each step is a no-op when repeated.
     */
    public static void completeQuest(QuestOffer questItem) {
        try {
            Log.i("Fernway", "[QUEST] задание " + questItem.questOfferId + " (taskId=" + questItem.taskId + ") выполнено");
            QuestManager.QUEST_STORE.addCompletedQuest(questItem.questOfferId, questItem.taskId);

            QuestManager holder = QuestManager.QUEST_STORE;
            String offerId = questItem.questOfferId;
            String taskId = questItem.taskId;

            synchronized (holder) {
                JSONObject jsonObject = holder.pruneAwaitingRewards();
                // An existing entry is kept, so "at" keeps the time of the first completion.
                if (!jsonObject.has(offerId)) {
                    jsonObject.put(offerId, new JSONObject().put("taskId", taskId).put("at", System.currentTimeMillis()));
                    QuestManager.getQuestPrefs().edit().putString("QUEST_AWAITING_REWARD_JSON", jsonObject.toString()).apply();
                    Log.i("Fernway", "[QUEST] questOfferId=" + offerId + " — начинаем ждать награду в subscriptions");
                }
            }

            String completedId = questItem.questOfferId;
            // Uses the same lock as showQuestCompletionPopup, so an id added here is not lost when
            // the popup clears the set.
            synchronized (holder) {
                Set s = QuestManager.getQuestPrefs().getStringSet("QUEST_COMPLETION_POPUP_PENDING_IDS", EmptySet.INSTANCE);
                Set mutableS = s == null ? EmptySet.INSTANCE : s;

                Set mutableSet = CollectionsKt.toMutableSet(mutableS);
                if (mutableSet.add(completedId)) {
                    QuestManager.getQuestPrefs().edit().putStringSet("QUEST_COMPLETION_POPUP_PENDING_IDS", new HashSet(mutableSet)).apply();
                }
            }

            VpnDataManager.offersInstance.removeQuestOffer(questItem.questOfferId);

            String questOfferId = questItem.questOfferId;
            String currentTaskId = questItem.taskId;

            Set ack = QuestManager.getQuestPrefs().getStringSet("QUEST_ACKNOWLEDGED_OFFER_IDS", EmptySet.INSTANCE);
            if (ack == null) ack = EmptySet.INSTANCE;

            // Acknowledged offers are not reported again. All earlier local steps still run.
            if (ack.contains(questOfferId)) {
                Log.d("Fernway", "[QUEST] questOfferId=" + questOfferId + " уже acknowledged — повторно не отправляем");
                return;
            }

            DeliveryCallback resultCb = new DeliveryCallback(0, questOfferId);

            App app = App.instance;
            String user = LogFormatter.getPref(0, "VPN_SETTINGS", "token", null);
            String gwUrl = LogFormatter.getPref(0, "VPN_SETTINGS", "GATEWAY_IP", null);
            String gwDomain = LogFormatter.getPref(0, "VPN_SETTINGS", "GATEWAY_DOMAIN", null);

            if (user == null || user.length() == 0 || gwUrl == null || gwUrl.length() == 0 || gwDomain == null || gwDomain.length() == 0) {
                LogFormatter.logWarning("[QUEST] Отправка отчёта невозможна: нет токена/шлюза в кэше (questOfferId=", questOfferId, ")", "Fernway");
                // Without a token or gateway the callback still runs, with both flags false.
                resultCb.invoke(Boolean.FALSE, Boolean.FALSE, null);
                return;
            }

            JSONObject payload = new JSONObject();
            payload.put("token", user);
            payload.put("questOfferId", questOfferId);
            payload.put("taskId", currentTaskId);
            payload.put("timestamp", Instant.now().toString());

            Log.i("Fernway", "[QUEST] Отправляю отчёт о выполнении: questOfferId=" + questOfferId + ", taskId=" + currentTaskId);

            ReportSender sender = new ReportSender(gwUrl, gwDomain, user, payload, resultCb, questOfferId);
            new Thread(sender).start();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Level 1 compression. Try-with-resources closes the stream, which finishes the data, before
     * the finally block ends the Deflater. The stream does not end a Deflater passed in, so end()
     * is needed.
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
     * Parsed again on every call. A missing or broken value gives an empty object, so every optX
     * default applies.
     */
    public static JSONObject getAppConfig() {
        String s = LogFormatter.getPref(0, "VPN_SETTINGS", "APP_CONFIG_JSON", null);
        if (s == null) return new JSONObject();
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            Log.e("Fernway", "[AppRemoteConfig] Битый JSON в appConfig: " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * Reads i characters, two per 11 bits as 45*first + second, and a last odd one from 6 bits.
     * Example: 1000 gives 1000/45 = 22 ('M') and 1000%45 = 10 ('A').
     */
    public static void decodeAlphanumeric(BitSource frameData, StringBuilder sb, int i, boolean z) throws DecodeException {
        // Only characters appended by this call get the FNC1 rewriting, so text already in sb
        // stays untouched.
        int length = sb.length();
        int i2 = i;
        while (i2 > 1) {
            if (frameData.available() < 11) throw DecodeException.create();

            int nextVal = frameData.readBits(11);
            sb.append(toAlphanumericChar(nextVal / 45));
            sb.append(toAlphanumericChar(nextVal % 45));
            i2 -= 2;
        }

        if (i2 == 1) {
            if (frameData.available() < 6) throw DecodeException.create();
            sb.append(toAlphanumericChar(frameData.readBits(6)));
        }

        // In FNC1 mode "%%" stands for '%' and a single '%' for the group separator
        if (z) {
            while (length < sb.length()) {
                if (sb.charAt(length) == '%') {
                    if (length < sb.length() - 1) {
                        int nextLen = length + 1;
                        if (sb.charAt(nextLen) == '%') {
                            sb.deleteCharAt(nextLen);
                            // Skips the '%' that was kept, so "%%%" becomes '%' followed by the
                            // separator.
                            length++;
                            continue;
                        }
                    }
                    sb.setCharAt(length, (char) 29);
                }
                length++;
            }
        }
    }

    /**
     * Reads i bytes (8 bits each) and picks a charset in this order: an explicit hint, a
     * CHARACTER_SET entry in the map, a UTF-16 byte order mark, and only then the byte statistics
     * below. The raw bytes are also added to arrayList.
     */
    public static void decodeByteSegment(BitSource frameData, StringBuilder sb, int i, CharacterSetECI encodingHint, ArrayList arrayList, Map map) throws DecodeException {
        if ((i * 8) > frameData.available()) throw DecodeException.create();

        byte[] bArr = new byte[i];
        for (int i2 = 0; i2 < i; i2++) {
            bArr[i2] = (byte) frameData.readBits(8);
        }

        Charset charsetResult;
        // Each "break resolve" ends the search as soon as a charset is fixed, so the statistics
        // never override a hint or a byte order mark.
        resolve:
        {
            if (encodingHint != null) {
                charsetResult = Charset.forName(encodingHint.name());
                break resolve;
            }
            charsetResult = CharsetDefaults.preferredCharset;
            if (map != null) {
                DecodeHintType hintKey = DecodeHintType.CHARACTER_SET;
                if (map.containsKey(hintKey)) {
                    charsetResult = Charset.forName(map.get(hintKey).toString());
                    break resolve;
                }
            }
            boolean canBeLatin1 = true;
            // A UTF-16 byte order mark decides directly
            if (i > 2) {
                byte b0 = bArr[0];
                if (b0 == -2 && bArr[1] == -1 || b0 == -1 && bArr[1] == -2) {
                    charsetResult = StandardCharsets.UTF_16;
                    break resolve;
                }
            }

            // Otherwise the charset is guessed from the byte statistics
            boolean canBePreferred = charsetResult != null;
            boolean hasUtf8Bom = i > 3 && bArr[0] == -17 && bArr[1] == -69 && bArr[2] == -65;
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

            // The scan stops early once UTF-8, Latin-1 and the preferred charset have all been
            // ruled out.
            for (int k = 0; k < i && (canBeLatin1 || canBePreferred || canBeUtf8); k++) {
                byte value = bArr[k];
                int b = value & 255;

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
                    // Latin-1 is ruled out by any byte from 128 to 159. Bytes 160 to 191 and the
                    // values 215 and 247 are counted as unusual Latin-1 characters.
                    if (b > 127 && b < 160) {
                        canBeLatin1 = false;
                    } else if (b > 159 && (b < 192 || b == 215 || b == 247)) {
                        latin1HighCount++;
                    }
                }

                // For the preferred charset, a lead byte above 127 needs one trail byte in 64..252
                // (not 127). Bytes 161..223 stand alone as half-width characters, and the longest
                // runs of each kind are tracked.
                if (canBePreferred) {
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

            // A multi-byte sequence cut off at the end rules the candidate out.
            if (canBeUtf8 && utf8BytesLeft > 0) canBeUtf8 = false;
            if (canBePreferred && preferredBytesLeft > 0) canBePreferred = false;

            // UTF-8 wins only with a BOM or at least one real multi-byte sequence. Pure ASCII
            // falls through to the tests below.
            if (canBeUtf8 && (hasUtf8Bom || utf8TwoByteCount + utf8ThreeByteCount + utf8FourByteCount > 0)) {
                charsetResult = StandardCharsets.UTF_8;
            } else if (!canBePreferred || !CharsetDefaults.assumePreferred && maxHalfWidthRun < 3 && maxDoubleByteRun < 3) {
                if (canBeLatin1 && canBePreferred) {
                    // Latin-1 is chosen over the preferred charset only when fewer than one byte
                    // in ten is unusual (for 20 bytes, at most 1) and the input is not exactly one
                    // run of two half-width bytes.
                    if ((maxHalfWidthRun != 2 || halfWidthCount != 2) && latin1HighCount * 10 < i) {
                        charsetResult = StandardCharsets.ISO_8859_1;
                    }
                } else if (canBeLatin1) {
                    charsetResult = StandardCharsets.ISO_8859_1;
                } else if (!canBePreferred) {
                    charsetResult = canBeUtf8 ? StandardCharsets.UTF_8 : CharsetDefaults.fallbackCharset;
                }
            }
        }

        sb.append(new String(bArr, charsetResult));
        arrayList.add(bArr);
    }

    /**
     * Every character takes 13 bits and becomes two bytes. Example: 0 gives x=0 and 41377, the
     * bytes 0xA1 0xA1; 96 gives x=256 and 41633, the bytes 0xA2 0xA1.
     */
    public static void decodeShiftJis(BitSource frameData, StringBuilder sb, int i) throws DecodeException {
        Charset c = CharsetDefaults.secondaryCharset;
        if (c == null) throw DecodeException.create();

        // The bit count is checked up front, so the loop can read without checking again.
        if ((i * 13) > frameData.available()) throw DecodeException.create();

        byte[] bArr = new byte[i * 2];
        int pos = 0;
        while (i > 0) {
            int b = frameData.readBits(13);
            int x = 256 * (b / 96) + (b % 96);
            int val = (x < 2560) ? x + 41377 : x + 42657;
            bArr[pos++] = (byte) ((val >> 8) & 255);
            bArr[pos++] = (byte) (val & 255);
            i--;
        }
        sb.append(new String(bArr, CharsetDefaults.secondaryCharset));
    }

    /**
     * Every character takes 13 bits and becomes two bytes. Example: 0 gives 33088, the bytes 0x81
     * 0x40; 192 gives x=256 and 33344 (0x82 0x40); 5952 gives x=7936, which takes the second
     * offset: 57408 (0xE0 0x40).
     */
    public static void decodeGb2312(BitSource frameData, StringBuilder sb, int i) throws DecodeException {
        Charset c = CharsetDefaults.preferredCharset;
        if (c == null) throw DecodeException.create();

        if ((i * 13) > frameData.available()) throw DecodeException.create();

        byte[] bArr = new byte[i * 2];
        int pos = 0;
        while (i > 0) {
            int b = frameData.readBits(13);
            int x = 256 * (b / 192) + (b % 192);
            int val = (x < 7936) ? x + 33088 : x + 49472;
            bArr[pos++] = (byte) (val >> 8);
            bArr[pos++] = (byte) val;
            i--;
        }
        sb.append(new String(bArr, CharsetDefaults.preferredCharset));
    }

    /**
     * Three digits use 10 bits, two use 7 and one uses 4. Values too large for their digit count
     * are rejected. Example: i=5 reads 10 and then 7 bits, and 10-bit 123 gives "123".
     */
    public static void decodeNumeric(BitSource frameData, StringBuilder sb, int i) throws DecodeException {
        while (i >= 3) {
            if (frameData.available() < 10) throw DecodeException.create();
            int val = frameData.readBits(10);
            if (val >= 1000) throw DecodeException.create();
            // The first ten entries of ALPHANUMERIC_TABLE are the digits, so the digit value
            // indexes it directly.
            sb.append(toAlphanumericChar(val / 100));
            sb.append(toAlphanumericChar((val / 10) % 10));
            sb.append(toAlphanumericChar(val % 10));
            i -= 3;
        }
        if (i == 2) {
            if (frameData.available() < 7) throw DecodeException.create();
            int val = frameData.readBits(7);
            if (val >= 100) throw DecodeException.create();
            sb.append(toAlphanumericChar(val / 10));
            sb.append(toAlphanumericChar(val % 10));
        } else if (i == 1) {
            if (frameData.available() < 4) throw DecodeException.create();
            int val = frameData.readBits(4);
            if (val >= 10) throw DecodeException.create();
            sb.append(toAlphanumericChar(val));
        }
    }

    /**
     * Null-safe. equals is called on the first argument.
     */
    public static boolean objectsEqual(Object obj, Object obj2) {
        if (obj == obj2) return true;
        return obj != null && obj.equals(obj2);
    }

    /**
     * Values are trimmed and lower-cased with Locale.ROOT, so the result does not depend on the
     * device language. Blanks and duplicates are dropped.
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
            String locale = processed.toLowerCase(Locale.ROOT);
            locale.getClass();
            list.add(locale);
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
     * Zero, negative or missing gives null. fetchAvatarCatalog then expects 0.
     */
    public static Integer getAvatarCatalogVersion() {
        int version = getAppConfig().optInt("avatarCatalogVersion", 0);
        return (version > 0) ? version : null;
    }

    /**
     * Callers append "/catalog.json" directly, so the base is returned with trailing '/' trimmed.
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
     * Prefers the compat loader for a resource id. Inline colors, or a failed load, fall back to
     * the TypedArray.
     */
    public static ColorStateList loadColorStateList(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resId = typedArray.getResourceId(i, 0);
            if (resId != 0) {
                ColorStateList result = AppCompatResources.getColorStateList(context, resId);
                if (result != null) return result;
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Tries the plain name, then the backtick-quoted name. If column names cannot be collected,
     * the message says "unknown".
     */
    public static final int getColumnIndexOrThrow(Cursor cursor, String str) {
        cursor.getClass();
        int i = cursor.getColumnIndex(str);
        if (i < 0) {
            i = cursor.getColumnIndex("`" + str + "`");
            if (i < 0) i = -1;
        }

        if (i >= 0) return i;

        String columnString = "unknown";
        try {
            String[] names = cursor.getColumnNames();
            names.getClass();
            columnString = CollectionUtilsKt.joinNames(names, null, 63);
        } catch (Exception e) {
            Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e);
        }

        ArgumentChecks.illegalArgument("column '", str, "' does not exist. Available columns: ", columnString);
        return 0;
    }

    /**
     * The provider must resolve and belong to the expected package, or NameNotFoundException is
     * thrown. Flag 64 is PackageManager.GET_SIGNATURES.
     */
    public static ProtoEncoder resolveFontProvider(Context context, FontRequest localBroadcaster) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        Resources resources = context.getResources();

        String authority = localBroadcaster.getProviderAuthority();
        String expectedPackage = localBroadcaster.getProviderPackage();

        ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
        if (info == null) throw new PackageManager.NameNotFoundException("No package found for authority: " + authority);
        if (!info.packageName.equals(expectedPackage)) {
            throw new PackageManager.NameNotFoundException("Found content provider " + authority + ", but package was not " + expectedPackage);
        }

        PackageInfo pkg = packageManager.getPackageInfo(info.packageName, 64);
        List signatures = new ArrayList();
        for (Signature s : pkg.signatures) {
            signatures.add(s.toByteArray());
        }

        // Both sides are sorted with the same comparator, so a set matches regardless of order,
        // but it must have the same size.
        Collections.sort(signatures, signatureComparator);
        List requiredSignatures = (List) localBroadcaster.getCertificates();
        if (requiredSignatures == null) {
            // readBase64Arrays with id 0 returns an empty list, so without certificates nothing
            // matches.
            requiredSignatures = readBase64Arrays(resources, 0);
        }

        // The provider is used only if its signatures equal one of the expected certificate sets
        boolean found = false;
        for (int i = 0; i < requiredSignatures.size(); i++) {
            List cert = new ArrayList((Collection) requiredSignatures.get(i));
            Collections.sort(cert, signatureComparator);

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

        // On a signature mismatch the provider is never queried.
        if (!found) return new ProtoEncoder(1, 2, null);

        String contentAuthority = info.authority;
        List fontFiles = new ArrayList();

        Uri.Builder builder = new Uri.Builder().scheme("content").authority(contentAuthority);
        Uri authorityUri = builder.build();
        Uri itemUri = builder.appendPath("file").build();

        // Cursor and client are closed in finally. A RemoteException leaves the font list empty,
        // and the result is still built with status 0.
        ContentProviderClient providerClient = context.getContentResolver().acquireUnstableContentProviderClient(authorityUri);
        Cursor cursor = null;
        try {
            String[] cols = {"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"};
            String[] args = {localBroadcaster.getQuery()};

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

                    // Without a file_id column, the URI is built from _id on the base authority.
                    // Otherwise file_id is appended to the "file" path.
                    Uri fileUri = (fileIdIdx == -1) ? ContentUris.withAppendedId(authorityUri, cursor.getLong(idIdx))
                            : ContentUris.withAppendedId(itemUri, cursor.getLong(fileIdIdx));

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
     * The cast to T is erased, so a checked throwable passes without being declared. It always
     * throws. The return type lets callers write "throw rethrowUnchecked(th)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
