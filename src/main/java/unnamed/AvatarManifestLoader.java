/*
 * Loads an avatar pack's manifest.json from app storage and memoizes the parsed result per avatar
 * id, together with the file's last-modified time.
 */
package unnamed;

import android.content.ContextWrapper;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.io.FilesKt;

public abstract class AvatarManifestLoader {
    /**
     * Maps avatar id to a cached manifest and its file timestamp; the uninstall task in
     * SwitchRunnable removes entries from it.
     */
    public static final ConcurrentHashMap manifestCache = new ConcurrentHashMap();

    public static AvatarManifest loadManifest(ContextWrapper contextWrapper, String avatarId) {
        ConcurrentHashMap cache;
        // Dereferences the id so that a null id fails here, before any path is built.
        avatarId.getClass();
        File manifestFile = new File(new File(contextWrapper.getFilesDir(), "avatar_packs/".concat(avatarId)), "manifest.json");
        boolean exists = manifestFile.exists();
        cache = manifestCache;
        // A missing file drops any cached entry, so a later reinstall is parsed afresh.
        if (!exists) {
            cache.remove(avatarId);
            return null;
        }
        long lastModified = manifestFile.lastModified();
        CachedManifest cached = (CachedManifest) cache.get(avatarId);
        // A cached entry is reused only when the timestamps match; any change to the file's
        // modification time forces a reparse.
        if (cached != null && cached.lastModified == lastModified) {
            return cached.manifest;
        }
        AvatarManifest avatarManifest = null;
        try {
            avatarManifest = AvatarHelpers.parseAvatarManifest(FilesKt.readBytes(manifestFile), null);
        } catch (Exception e) {
            Log.w("GoFetch", "[AVATARS] manifest.json пака " + avatarId + " не читается: " + e.getMessage());
        }
        // A parse failure is cached as null under the current timestamp, so the broken file is not
        // re-read until its timestamp changes.
        cache.put(avatarId, new CachedManifest(lastModified, avatarManifest));
        return avatarManifest;
    }
}
