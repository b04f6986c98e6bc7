/*
 * Installs avatar packs and keeps catalog previews on internal storage, and reports per-avatar
 * progress. installPack fetches a pack's manifest and checks its hash against the catalog entry.
 * It downloads only the images that are missing or have the wrong size, through downloadFile,
 * which verifies each file before moving it into place. It then writes manifest.json, records the
 * installed version and deletes files that the new manifest does not list. refreshAvatar looks up
 * the entry and calls installPack, retrying once against a freshly fetched catalog. installPack
 * and updatePreviews both hold the shared lock, and setDownloadStatus keeps downloadStatuses in
 * step with a local broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.App;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Ref;

/**
 * Управление пакетами аватаров: скачивание, хранение, превью, прогресс.
 * Пакет = набор картинок + manifest.json, лежит в {internal}/avatar_packs/<pack_id>/.
 * manifest.json записывается через temp-файл и переименование.
 */
public abstract class AvatarManager {

    /**
     * Установка пакетов и обновление превью идут последовательно под этой блокировкой.
     */
    public static final Object lock = new Object();

    /**
     * Holds the last Progress for each avatar id; the shown code writes it only through
     * setDownloadStatus, and ConcurrentHashMap lets other threads read it while an install runs.
     */
    public static final ConcurrentHashMap<String, Progress> downloadStatuses = new ConcurrentHashMap<>();

    /**
     * Скачивает и устанавливает пакет, если установленная версия ниже версии
     * из каталога или manifest.json ещё нет.
     */
    public static void installPack(CatalogAvatar entry) throws IOException, NoSuchAlgorithmException, JSONException, AppException {
        App context = AppContext.get();
        String urlBase = AvatarHelpers.getAvatarResourcesUrl();
        // With no resource URL the method returns before taking the lock, so no status is set and
        // nothing is broadcast.
        if (urlBase == null) {
            Log.w("TunnelApp", "avatarResourcesUrl не задан");
            return;
        }
        synchronized (lock) {
            File packDir = new File(context.getFilesDir(), "avatar_packs/".concat(entry.getId()));
            File manifestFile = new File(new File(context.getFilesDir(), "avatar_packs/".concat(entry.getId())), "manifest.json");
            int installedVersion = VpnDataManager.getInstalledAvatarVersion(entry.getId());
            // Skips only when both hold, for example installed 3 against catalog 3 with
            // manifest.json present; if manifest.json was removed, the same version is installed
            // again.
            if (installedVersion >= entry.getVersion() && manifestFile.exists()) {
                Log.i("TunnelApp", "[AVATARS] " + entry.getId() + ": версия " + entry.getVersion() + " уже установлена");
                return;
            }
            // Progress starts at 0 before any network access; the catch below turns any failure
            // into FAILED.
            setDownloadStatus(entry.getId(), DownloadState.DOWNLOADING, 0);
            try {
                byte[] manifestBytes = AvatarDownloads.download(64 * 1024, urlBase + "/" + entry.getAvatarJson());
                // The manifest bytes must hash to the catalog's avatarJsonSha256 before they are
                // parsed or saved.
                if (!Intrinsics.areEqual(sha256Hex(manifestBytes), entry.getAvatarJsonSha256())) {
                    throw new AppException("хеш avatar.json не совпадает с каталогом (" + entry.getId() + ")");
                }
                AvatarManifest manifest = AvatarHelpers.parseAvatarManifest(manifestBytes, entry);

                // Список уникальных файлов пакета: каждый хеш ровно с одним размером.
                // Имя файла на диске = хеш + ".img".
                LinkedHashMap<String, AvatarFile> unique = new LinkedHashMap<>();
                // Flattens every event's file list. A name shared by "idle" and "tap" with size
                // 1000 in both is kept once; if one says 1000 and the other 1200, the install
                // aborts.
                Iterator<?> it = CollectionsKt.flatten((Iterable) manifest.images.values()).iterator();
                while (it.hasNext()) {
                    AvatarFile file = (AvatarFile) it.next();
                    AvatarFile existingFile = unique.get(file.getName());
                    if (existingFile == null) {
                        unique.put(file.getName(), file);
                    } else if (existingFile.getSize() != file.getSize()) {
                        throw new AppException("один хеш с разными размерами: " + file.getPath());
                    }
                }

                // Карта хеш -> путь из ранее установленного манифеста.
                Map oldPathByName;
                // The old manifest is read only to build oldPathByName, which supplies readable
                // paths when deleted files are logged at the end.
                AvatarManifest oldManifest = AvatarManifestLoader.loadManifest(context, entry.getId());
                Collection oldFiles;
                if (oldManifest != null && (oldFiles = oldManifest.images.values()) != null) {
                    List flat = CollectionsKt.flatten((Iterable) oldFiles);
                    oldPathByName = new LinkedHashMap();
                    Iterator<?> iterator = flat.iterator();
                    while (iterator.hasNext()) {
                        AvatarFile next = (AvatarFile) iterator.next();
                        oldPathByName.put(next.getName(), next.getPath());
                    }
                } else {
                    oldPathByName = new LinkedHashMap();
                }

                // The directory must exist before the on-disk checks and the downloads below.
                packDir.mkdirs();

                // Качаются только файлы, которых нет на диске или у которых другой размер.
                ArrayList<AvatarFile> result = new ArrayList<>();
                Iterator<AvatarFile> files = unique.values().iterator();
                while (files.hasNext()) {
                    AvatarFile next = files.next();
                    File onDisk = new File(packDir, next.getName().concat(".img"));
                    // An existing file is reused on a length match alone; its content is not
                    // hashed again here.
                    if (!onDisk.exists() || onDisk.length() != next.getSize()) {
                        result.add(next);
                    }
                }
                // totalBytes counts only files still to fetch, so progress and the log reflect the
                // real download volume.
                long totalBytes = 0L;
                Iterator<AvatarFile> pending = result.iterator();
                while (pending.hasNext()) {
                    totalBytes += pending.next().getSize();
                }
                Log.i("TunnelApp", "[AVATARS] " + entry.getId() + " v" + entry.getVersion() +
                        ": всего файлов " + unique.size() + ", нужно скачать " + result.size() + " (" + totalBytes + " байт)");

                ArrayList<String> pendingNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(result, 10));
                for (AvatarFile file : result) {
                    pendingNames.add(file.getName());
                }
                // Names still pending, handed to PendingMarkTransform for each event's file list
                // in the log.
                Set serverNames = CollectionsKt.toSet(pendingNames);
                Iterator<? extends Map.Entry<?, ?>> groups = manifest.images.entrySet().iterator();
                while (groups.hasNext()) {
                    Map.Entry<?, ?> group = groups.next();
                    String event = (String) group.getKey();
                    String fileList = CollectionUtils.joinToString((Iterable) (List) group.getValue(), ", ", null, null, new PendingMarkTransform(serverNames, 0), 30);
                    Log.i("TunnelApp", "[AVATARS] " + entry.getId() + " v" + entry.getVersion() + " • " + event + ": " + fileList);
                }
                String phraseList = CollectionUtils.joinToString(((LinkedHashMap) manifest.getPhrases()).entrySet(), ", ", null, null, new EntryFormatter(4), 30);
                StringBuilder sb = new StringBuilder();
                sb.append("[AVATARS] ");
                sb.append(entry.getId());
                sb.append(" v");
                sb.append(entry.getVersion());
                sb.append(" • фразы: ");
                // An empty phrase map joins to an empty string, which is logged as "нет".
                sb.append(phraseList.length() == 0 ? "нет" : phraseList);
                Log.i("TunnelApp", sb.toString());

                // Running total of bytes from files already finished, shared with each
                // ProgressListener as its base.
                Ref.LongRef counter = new Ref.LongRef();
                for (AvatarFile file : result) {
                    File onDisk = new File(packDir, file.getName().concat(".img"));
                    // The file's name serves as the expected SHA-256, and its manifest size is
                    // passed both as the required size and as the download limit.
                    downloadFile(urlBase + "/" + file.getPath(), onDisk, file.getName(), file.getSize(), file.getSize(), new ProgressListener(totalBytes, counter, entry));
                    // Incremented only after a file succeeds, so the next listener starts from the
                    // sum of the earlier files.
                    counter.element += file.getSize();
                }
                File tmp = new File(packDir, "manifest.json.tmp");
                FilesKt.writeBytes(tmp, manifestBytes);
                // If the rename does not replace an existing manifest.json, the old one is deleted
                // and the rename retried; a second failure aborts the install.
                if (!tmp.renameTo(manifestFile)) {
                    manifestFile.delete();
                    if (!tmp.renameTo(manifestFile)) {
                        throw new IOException("не удалось записать manifest.json");
                    }
                }
                // The version is stored only after every image and the manifest are in place. An
                // interrupted install leaves the old version, so the next call runs again and
                // skips files already on disk with the right size.
                VpnDataManager.avatarsInstance.setInstalledAvatarVersion(entry.getVersion(), entry.getId());

                // Удаляются файлы, которых нет в новом манифесте.
                ArrayList<String> keepList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unique.values(), 10));
                for (AvatarFile file : unique.values()) {
                    keepList.add(file.getName().concat(".img"));
                }
                // Удаление идёт после записи манифеста. Оставляются только картинки нового
                // манифеста и сам manifest.json; временные файлы в этом списке не значатся.
                Set keepNames = CollectionsKt.toMutableSet(keepList);
                keepNames.add("manifest.json");
                // listFiles returns null on an I/O error or if the path is not a directory;
                // nothing is deleted then.
                File[] dirListing = packDir.listFiles();
                Collection stale;
                if (dirListing != null) {
                    ArrayList<File> staleFiles = new ArrayList<>();
                    stale = staleFiles;
                    for (File file : dirListing) {
                        if (!keepNames.contains(file.getName())) {
                            staleFiles.add(file);
                        }
                    }
                } else {
                    stale = EmptyList.INSTANCE;
                }
                // Delete results are not checked; a file that stays behind is considered again on
                // the next install.
                for (Object file : stale) {
                    ((File) file).delete();
                }
                if (!stale.isEmpty()) {
                    // oldPathByName maps a removed hash back to its old manifest path for the log
                    // line.
                    String staleList = CollectionUtils.joinToString(stale, ", ", null, null, new FileLabelTransform(2, oldPathByName), 30);
                    Log.i("TunnelApp", "[AVATARS] " + entry.getId() + ": удалены устаревшие файлы: " + staleList);
                }
                // IDLE with 100 marks completion; the broadcast then tells listeners the installed
                // state changed.
                setDownloadStatus(entry.getId(), DownloadState.IDLE, 100);
                Log.i("TunnelApp", "[AVATARS] " + entry.getId() + ": пак v" + entry.getVersion() + " установлен");
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("VPN_STATE_CHANGED"));
            } catch (Exception e) {
                setDownloadStatus(entry.getId(), DownloadState.FAILED, 0);
                throw e;
            }
        }
    }

    /**
     * Устанавливает пакет аватара из сохранённого каталога. При расхождении с сервером
     * (ошибка проверки или HTTP 404) один раз берёт свежий каталог и повторяет установку.
     *
     * @param avatarId id аватара
     * @param refreshCatalog сначала проверить, не обновился ли каталог
     */
    public static void refreshAvatar(String avatarId, boolean refreshCatalog) throws IOException, NoSuchAlgorithmException, JSONException, AppException {
        // The pre-check compares the fetched catalog version with the accepted one, which defaults
        // to 1. Any error here is logged and swallowed, so installation goes on with the stored
        // catalog.
        if (refreshCatalog) {
            try {
                int storedVersion = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getInt("AVATAR_CATALOG_ACCEPTED_VERSION", 1);
                AvatarCatalog fetched = AvatarHelpers.fetchAvatarCatalog();
                if (fetched.version != storedVersion) {
                    Log.i("TunnelApp", "[AVATARS] каталог обновлён (перед ручной загрузкой): " +
                            storedVersion + " -> " + fetched.version);
                    AvatarManager.updatePreviews(fetched);
                }
            } catch (Exception e) {
                Log.w("TunnelApp", "[AVATARS] не удалось обновить каталог (перед ручной загрузкой), продолжаю с сохранённым: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        }
        // The stored catalog is read after the optional refresh above.
        AvatarCatalog saved = VpnDataManager.loadAvatarCatalog();
        if (saved != null) {
            // Linear search that takes the first entry whose id matches.
            Iterator<?> iterator = saved.entries.iterator();
            CatalogAvatar entry = null;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                CatalogAvatar candidate = (CatalogAvatar) iterator.next();
                if (candidate.id.equals(avatarId)) {
                    entry = candidate;
                    break;
                }
            }
            if (entry != null) {
                try {
                    installPack(entry);
                    return;
                } catch (Exception installError) {
                    // Повтор делается только при AppException или IOException с "HTTP 404" в
                    // сообщении. Такие ошибки говорят о расхождении с сервером. Прочие ошибки
                    // пробрасываются сразу.
                    if ((installError instanceof AppException) ||
                            ((installError instanceof IOException) && installError.getMessage() != null && installError.getMessage().contains("HTTP 404"))) {
                        Log.w("TunnelApp", LogFormatter.concat("[AVATARS] ", avatarId, ": расхождение с сервером (", installError.getMessage(), ") - обновляю каталог и пробую ещё раз"));
                        // This fetch is not guarded; if it fails, its exception replaces the
                        // original install error.
                        AvatarCatalog refreshed = AvatarHelpers.fetchAvatarCatalog();
                        Iterator<?> refreshedIt = refreshed.entries.iterator();
                        CatalogAvatar found = null;
                        while (true) {
                            if (!refreshedIt.hasNext()) {
                                break;
                            }
                            CatalogAvatar refreshedCandidate = (CatalogAvatar) refreshedIt.next();
                            if (refreshedCandidate.id.equals(avatarId)) {
                                found = refreshedCandidate;
                                break;
                            }
                        }
                        if (found == null) {
                            throw new AppException(LogFormatter.concat("аватар ", avatarId, " исчез из каталога"), 0);
                        }
                        // An unchanged entry means a fresh catalog cannot help, so the first error
                        // is rethrown.
                        if (found.equals(entry)) {
                            LogFormatter.logWarning("[AVATARS] ", avatarId, ": запись в каталоге не изменилась - дело не в устаревшем каталоге", "TunnelApp");
                            throw installError;
                        }
                        try {
                            // Preview refresh is best effort: its errors are logged and do not
                            // stop the retry.
                            AvatarCatalog savedAfterRefresh = VpnDataManager.loadAvatarCatalog();
                            if (savedAfterRefresh != null) {
                                AvatarManager.updatePreviews(savedAfterRefresh);
                            }
                        } catch (Exception previewError) {
                            Log.w("TunnelApp", "[AVATARS] превью не обновлены: " + previewError.getMessage());
                        }
                        Log.i("TunnelApp", "[AVATARS] " + avatarId + ": каталог обновлён, версия аватара " + entry.version + " -> " + found.version);
                        // The second attempt is the last one; any failure from it propagates to
                        // the caller.
                        installPack(found);
                        return;
                    }
                    throw installError;
                }
            }
        }
        // Reached when no catalog is stored, or the stored catalog has no entry with this id.
        throw new AppException(LogFormatter.concat("аватара ", avatarId, " нет в каталоге"), 0);
    }

    /**
     * Скачать один файл целиком во tmp, проверить размер / хеш / картинку,
     * потом переименовать на место.
     */
    /**
     * @param maxBytes потолок размера файла
     */
    public static void downloadFile(String url, File dest, String sha256, Long expectedSize, long maxBytes, ProgressListener progressListener) throws IOException, NoSuchAlgorithmException, AppException {
        // For "ab12.img" the partial download goes to "ab12.img.tmp" next to it, so a half-written
        // file never carries the final name.
        File tmp = new File(dest.getParentFile(), dest.getName().concat(".tmp"));
        try {
            long started = System.currentTimeMillis();
            BoxedPoint result = AvatarDownloads.downloadToFile(url, tmp, maxBytes, progressListener);
            String hash = (String) result.first;
            long size = ((Number) result.second).longValue();
            // A null expectedSize, as updatePreviews passes, skips the size check; the hash and
            // image checks still run.
            if (expectedSize != null && size != expectedSize.longValue()) {
                throw new AppException("размер файла " + url + ": " + size + ", ожидалось " + expectedSize, 0);
            }
            if (!Intrinsics.areEqual(hash, sha256)) {
                throw new AppException("хеш файла " + url + " не совпадает с ожидаемым", 0);
            }
            // Runs before the rename, so a file of the wrong format or size never reaches dest.
            validateImageFile(tmp, url);
            if (!tmp.renameTo(dest)) {
                dest.delete();
                if (!tmp.renameTo(dest)) {
                    throw new IOException("не удалось сохранить " + dest.getName());
                }
            }
            long took = System.currentTimeMillis() - started;
            // Clamped to 1 ms so the rate below cannot divide by zero. For example, 204800 bytes
            // in 200 ms gives 204800*1000/200/1024 = 1000 KB/s.
            if (took < 1) {
                took = 1;
            }
            Log.i("TunnelApp", "[AVATARS] загружен " + url + ": " + size + " байт за " + took + " мс (≈" + ((size * 1000) / took) / 1024 + " КБ/с)");
        } finally {
            // After a successful rename the temp file no longer exists and this does nothing; on
            // failure it removes the partial download.
            tmp.delete();
        }
    }

    public static void setDownloadStatus(String avatarId, DownloadState state, int percent) {
        // If the stored Progress equals one with the same state and percent, nothing is stored or
        // broadcast, so repeated identical updates send no extra broadcasts.
        if (Intrinsics.areEqual(downloadStatuses.get(avatarId), new Progress(state, percent))) {
            return;
        }
        downloadStatuses.put(avatarId, new Progress(state, percent));
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("AVATAR_PACK_PROGRESS").putExtra("avatarId", avatarId));
    }

    public static String sha256Hex(byte[] data) throws IOException, NoSuchAlgorithmException {
        // Each byte is formatted with %02x as two lowercase hex digits, so -1 becomes "ff" and the
        // 32-byte digest gives 64 characters.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] dig = md.digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : dig) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Превью аватаров - отдельно от пакетов, в avatar_previews.
     */
    public static void updatePreviews(AvatarCatalog catalog) {
        Context context = AppContext.get();
        String urlBase = AvatarHelpers.getAvatarResourcesUrl();
        // Without a URL nothing is downloaded and no old previews are deleted.
        if (urlBase == null) {
            return;
        }
        synchronized (lock) {
            File previewsDir = new File(context.getFilesDir(), "avatar_previews");
            previewsDir.mkdirs();
            Set<String> keep = new HashSet<>();
            boolean downloadedAny = false;
            Iterator<?> it = catalog.entries.iterator();
            while (it.hasNext()) {
                CatalogAvatar entry = (CatalogAvatar) it.next();
                // Preview files are named by their expected hash, so a changed preview gets a new
                // file name and the old one is cleaned up below.
                String fileName = entry.previewSha256.concat(".img");
                // Every catalog entry's name is kept, even when its download fails below.
                keep.add(fileName);
                File dest = new File(previewsDir, fileName);
                // A non-empty existing file is reused without a hash check; an empty one is
                // downloaded again.
                if (!dest.exists() || dest.length() <= 0) {
                    try {
                        // Previews have no expected size and a 500 * 1024 = 512000 byte limit; a
                        // failure skips only that entry.
                        downloadFile(urlBase + "/" + entry.preview, dest, entry.previewSha256, null, 500 * 1024, null);
                        downloadedAny = true;
                    } catch (Exception e) {
                        Log.w("TunnelApp", "[AVATARS] превью " + entry.id + " не загружено: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                    }
                }
            }
            File[] dirListing = previewsDir.listFiles();
            if (dirListing != null) {
                ArrayList<File> stale = new ArrayList<>();
                for (File file : dirListing) {
                    // Deletes everything in avatar_previews that no current catalog entry names.
                    if (!keep.contains(file.getName())) {
                        stale.add(file);
                    }
                }
                for (File file : stale) {
                    file.delete();
                }
            }
            // The broadcast is sent only if at least one preview was actually downloaded.
            if (downloadedAny) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("VPN_STATE_CHANGED"));
            }
        }
    }

    /**
     * Картинка должна быть PNG или WebP и не больше 600×600.
     */
    public static void validateImageFile(File file, String label) throws AppException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded: no bitmap is allocated, and just outMimeType, outWidth and
        // outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        String mimeType = options.outMimeType;
        // An unreadable file leaves outMimeType null, which matches neither accepted type. In that
        // case the label and type go to ImageErrors.unsupportedFormat and the method returns
        // without checking dimensions.
        if (!Intrinsics.areEqual(mimeType, "image/webp") &&
                !Intrinsics.areEqual(mimeType, "image/png")) {
            ImageErrors.unsupportedFormat(label, ": формат '", mimeType, "', допустимы только WebP и PNG");
            return;
        }
        int width = options.outWidth;
        if (width > 0) {
            int height = options.outHeight;
            if (height > 0) {
                // The bounds are inclusive: 600x600 passes, while 601x10 is rejected.
                if (width > 600 || height > 600) {
                    throw new AppException(label + ": " + options.outWidth + "x" + options.outHeight + " больше 600x600", 0);
                }
                return;
            }
        }
        // A width or height of zero or less means the header could not be read.
        throw new AppException(label.concat(": не удалось определить размеры картинки"), 0);
    }

}
