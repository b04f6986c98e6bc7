package unnamed;

import android.util.Log;

import com.example.gofetch.MainActivity;
import com.example.gofetch.avatars.AvatarSelectActivity;
import com.gofetchsecure.app.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AvatarImages {

    /**
     * This holds the parsed asset JSON. It stays null until the first load and is never reset.
     */
    public static JSONObject cachedJson;

    /**
     * Maps a drawable name to its resource id, or to null when the name is unknown. Misses are
     * cached too, so each name is looked up and logged only once.
     */
    public static final LinkedHashMap resourceIdCache = new LinkedHashMap();

    public static final LinkedHashMap imageCache = new LinkedHashMap();

    // Event name -> key of the image option shown last for it, so the next pick differs.
    public static final LinkedHashMap lastUsedOption = new LinkedHashMap();

    /**
     * Any failure caches and returns an empty object. A broken file is therefore never retried,
     * and callers simply find no keys.
     */
    public static final JSONObject loadImageJson(BaseActivity baseActivity) {
        JSONObject jSONObject = cachedJson;
        if (jSONObject != null) {
            return jSONObject;
        }
        try {
            InputStream inputStreamOpen = baseActivity.getAssets().open("avatar_images.json");
            inputStreamOpen.getClass();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamOpen, Charsets.UTF_8), 8192);
            String text;
            try {
                text = AvatarHelpers.readAll(bufferedReader);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    BaseOptions.closeFinally(bufferedReader, th);
                    throw th2;
                }
            }
            bufferedReader.close();
            JSONObject jSONObject2 = new JSONObject(text);
            cachedJson = jSONObject2;
            return jSONObject2;
        } catch (Exception e) {
            Log.e("AvatarImages", "Не удалось загрузить avatar_images.json: " + e.getMessage(), e);
            JSONObject jSONObject3 = new JSONObject();
            cachedJson = jSONObject3;
            return jSONObject3;
        }
    }

    public static final Integer resolveDrawableId(BaseActivity baseActivity, String str) {
        LinkedHashMap linkedHashMap = resourceIdCache;
        if (linkedHashMap.containsKey(str)) {
            return (Integer) linkedHashMap.get(str);
        }
        // getIdentifier returns 0 for a missing drawable, and 0 is turned into null.
        int identifier = baseActivity.getResources().getIdentifier(str, "drawable", baseActivity.getPackageName());
        Integer numValueOf = identifier != 0 ? Integer.valueOf(identifier) : null;
        if (numValueOf == null) {
            LogFormatter.logWarning("Drawable с именем '", str, "' не найден в проекте", "AvatarImages");
        }
        linkedHashMap.put(str, numValueOf);
        return numValueOf;
    }

    /**
     * Lists the existing "<baseName>.img" files for one image group of a pack under
     * filesDir/avatar_packs/<pack>. An unknown pack or group gives an empty list.
     */
    public static final ArrayList getPackAvatars(MainActivity mainActivity, String str, String str2) {
        Iterable iterable;
        AvatarManifest avatarManifestLoadManifest = AvatarManifestLoader.loadManifest(mainActivity, str);
        if (avatarManifestLoadManifest != null) {
            File file = new File(mainActivity.getFilesDir(), "avatar_packs/".concat(str));
            List list = (List) avatarManifestLoadManifest.images.get(str2);
            Iterable iterable2 = list;
            if (list == null) {
                iterable2 = EmptyList.INSTANCE;
            }
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
            Iterator it = iterable2.iterator();
            while (it.hasNext()) {
                arrayList.add(new File(file, ((AvatarFile) it.next()).baseName.concat(".img")));
            }
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (((File) next).exists()) {
                    arrayList2.add(next);
                }
            }
            iterable = arrayList2;
        } else {
            iterable = EmptyList.INSTANCE;
        }
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it3 = iterable.iterator();
        while (it3.hasNext()) {
            arrayList3.add(new FileAvatar((File) it3.next()));
        }
        return arrayList3;
    }

    public static final int getDefaultAvatar(BaseActivity baseActivity) {
        // A missing, empty or unresolvable "default" name falls back to the placeholder.
        String strOptString = loadImageJson(baseActivity).optString("default", "");
        if (strOptString.length() > 0) {
            Integer numResolveDrawableId = resolveDrawableId(baseActivity, strOptString);
            if (numResolveDrawableId != null) {
                return numResolveDrawableId.intValue();
            }
        }
        return R.drawable.ic_avatar_placeholder;
    }

    public static final int getIdleAvatar(AvatarSelectActivity avatarSelectActivity) {
        // Uses the first Idle image only when it is a drawable. Otherwise it uses the default
        // avatar.
        Object objP0 = CollectionsKt.firstOrNull((List) getImageSet(avatarSelectActivity, "Idle").first);
        DrawableAvatar drawableAvatar = objP0 instanceof DrawableAvatar ? (DrawableAvatar) objP0 : null;
        return drawableAvatar != null ? drawableAvatar.resId : getDefaultAvatar(avatarSelectActivity);
    }

    /**
     * Returns a pair of the drawables and whether the set exists. It is FALSE when "images" or the
     * key is missing.
     */
    public static final BoxedPoint getImageSet(BaseActivity baseActivity, String str) {
        try {
            JSONObject jSONObjectOptJSONObject = loadImageJson(baseActivity).optJSONObject("images");
            if (jSONObjectOptJSONObject == null || !jSONObjectOptJSONObject.has(str)) {
                return new BoxedPoint(EmptyList.INSTANCE, Boolean.FALSE);
            }
            // A key whose value is not an array yields an empty list, still with TRUE. Names that
            // do not resolve are skipped.
            JSONArray jSONArrayOptJSONArray = jSONObjectOptJSONObject.optJSONArray(str);
            ArrayList arrayList = new ArrayList();
            if (jSONArrayOptJSONArray != null) {
                int length = jSONArrayOptJSONArray.length();
                for (int i = 0; i < length; i++) {
                    Integer numResolveDrawableId = resolveDrawableId(baseActivity, jSONArrayOptJSONArray.getString(i));
                    if (numResolveDrawableId != null) {
                        arrayList.add(new DrawableAvatar(numResolveDrawableId.intValue()));
                    }
                }
            }
            return new BoxedPoint(arrayList, Boolean.TRUE);
        } catch (Throwable th) {
            // The checked JSONException from getString is rethrown unchanged, without a throws
            // clause.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
