/*
 * Looks up avatar drawables named in the bundled avatar_images.json asset and builds avatar lists
 * from it and from downloaded avatar packs. The JSON and each name-to-resource lookup are cached
 * in static fields, so every later call reuses the first result, failures included. getImageSet
 * turns the name array for an event into DrawableAvatar objects. getDefaultAvatar and
 * getIdleAvatar fall back to other images when a lookup comes up empty. getPackAvatars lists the
 * image files of a pack group that exist on disk.
 */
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
     * Null until the first load. After a load that fails it holds an empty object, so the asset is
     * read at most once.
     */
    public static JSONObject cachedJson;

    /**
     * Drawable name to resource id. A name with no drawable is stored with a null value.
     */
    public static final LinkedHashMap resourceIdCache = new LinkedHashMap();

    public static final LinkedHashMap imageCache = new LinkedHashMap();

    // Event name -> key of the image option shown last for it, so the next pick differs.
    public static final LinkedHashMap lastUsedOption = new LinkedHashMap();

    public static final JSONObject loadImageJson(BaseActivity baseActivity) {
        JSONObject cached = cachedJson;
        if (cached != null) {
            return cached;
        }
        try {
            InputStream input = baseActivity.getAssets().open("avatar_images.json");
            input.getClass();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input, Charsets.UTF_8), 8192);
            String text;
            try {
                text = AvatarHelpers.readAll(bufferedReader);
            } catch (Throwable failure) {
                // When reading fails, the reader is closed with the original failure passed along,
                // then the failure is rethrown to the outer catch, which logs it.
                try {
                    throw failure;
                } catch (Throwable rethrown) {
                    BaseOptions.closeFinally(bufferedReader, failure);
                    throw rethrown;
                }
            }
            bufferedReader.close();
            JSONObject json = new JSONObject(text);
            cachedJson = json;
            return json;
        } catch (Exception e) {
            Log.e("AvatarImages", "Не удалось загрузить avatar_images.json: " + e.getMessage(), e);
            JSONObject empty = new JSONObject();
            cachedJson = empty;
            return empty;
        }
    }

    public static final Integer resolveDrawableId(BaseActivity baseActivity, String name) {
        LinkedHashMap cache = resourceIdCache;
        // containsKey is used rather than a null check on get, so a cached null for a missing
        // drawable counts as a hit. The warning is then logged only once per name.
        if (cache.containsKey(name)) {
            return (Integer) cache.get(name);
        }
        int resId = baseActivity.getResources().getIdentifier(name, "drawable", baseActivity.getPackageName());
        // getIdentifier returns 0 when no drawable has the name, and that case becomes null.
        Integer result = resId != 0 ? Integer.valueOf(resId) : null;
        if (result == null) {
            LogFormatter.logWarning("Drawable с именем '", name, "' не найден в проекте", "AvatarImages");
        }
        cache.put(name, result);
        return result;
    }

    /**
     * Builds a FileAvatar for each image of the given group in the pack's manifest whose file
     * avatar_packs/<packId>/<baseName>.img exists under the app files directory. A missing
     * manifest or group gives an empty list.
     */
    public static final ArrayList getPackAvatars(MainActivity mainActivity, String packId, String group) {
        Iterable found;
        AvatarManifest manifest = AvatarManifestLoader.loadManifest(mainActivity, packId);
        if (manifest != null) {
            File packDir = new File(mainActivity.getFilesDir(), "avatar_packs/".concat(packId));
            List list = (List) manifest.images.get(group);
            Iterable files = list;
            if (list == null) {
                files = EmptyList.INSTANCE;
            }
            ArrayList packFiles = new ArrayList(CollectionsKt.collectionSizeOrDefault(files, 10));
            Iterator it = files.iterator();
            while (it.hasNext()) {
                packFiles.add(new File(packDir, ((AvatarFile) it.next()).baseName.concat(".img")));
            }
            ArrayList existing = new ArrayList();
            Iterator existingIt = packFiles.iterator();
            while (existingIt.hasNext()) {
                Object next = existingIt.next();
                // Files listed in the manifest but absent on disk are dropped here.
                if (((File) next).exists()) {
                    existing.add(next);
                }
            }
            found = existing;
        } else {
            found = EmptyList.INSTANCE;
        }
        ArrayList avatars = new ArrayList(CollectionsKt.collectionSizeOrDefault(found, 10));
        Iterator foundIt = found.iterator();
        while (foundIt.hasNext()) {
            avatars.add(new FileAvatar((File) foundIt.next()));
        }
        return avatars;
    }

    public static final int getDefaultAvatar(BaseActivity baseActivity) {
        // An empty or missing "default" entry skips the lookup and falls through to the
        // placeholder.
        String name = loadImageJson(baseActivity).optString("default", "");
        if (name.length() > 0) {
            Integer resId = resolveDrawableId(baseActivity, name);
            if (resId != null) {
                return resId.intValue();
            }
        }
        return R.drawable.ic_avatar_placeholder;
    }

    public static final int getIdleAvatar(AvatarSelectActivity avatarSelectActivity) {
        // Takes the first avatar of the "Idle" set. When the set is empty or its first entry is
        // not a DrawableAvatar, the default avatar is used instead.
        Object first = CollectionsKt.firstOrNull((List) getImageSet(avatarSelectActivity, "Idle").first);
        DrawableAvatar drawableAvatar = first instanceof DrawableAvatar ? (DrawableAvatar) first : null;
        return drawableAvatar != null ? drawableAvatar.resId : getDefaultAvatar(avatarSelectActivity);
    }

    /**
     * Returns a pair: the list of resolved avatars and a flag that is FALSE only when the "images"
     * object or the event key is missing. Names that resolve to no drawable are skipped, so the
     * flag can be TRUE with an empty list.
     */
    public static final BoxedPoint getImageSet(BaseActivity baseActivity, String event) {
        try {
            JSONObject images = loadImageJson(baseActivity).optJSONObject("images");
            if (images == null || !images.has(event)) {
                return new BoxedPoint(EmptyList.INSTANCE, Boolean.FALSE);
            }
            JSONArray names = images.optJSONArray(event);
            ArrayList avatars = new ArrayList();
            if (names != null) {
                int length = names.length();
                for (int i = 0; i < length; i++) {
                    Integer resId = resolveDrawableId(baseActivity, names.getString(i));
                    if (resId != null) {
                        avatars.add(new DrawableAvatar(resId.intValue()));
                    }
                }
            }
            return new BoxedPoint(avatars, Boolean.TRUE);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
