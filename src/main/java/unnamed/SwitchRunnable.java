/*
 * One Runnable that performs one of many small tasks, chosen by the kind code, with three untyped
 * slots whose meaning and types depend on that code. The branches written out here cache an app
 * icon, publish a decoded avatar bitmap, uninstall an avatar pack, start emoji font loading on an
 * executor, and report a finished work item to listeners; the other kinds pass their slots to
 * helper methods. Each slot is cast for its kind, so a mismatch throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.example.gofetch.avatars.AvatarSelectActivity;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.idsync.impl.G;
import io.appmetrica.analytics.idsync.impl.J;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.collections.EmptySet;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import yads.b93;
import yads.em5;
import yads.h62;
import yads.im5;
import yads.n93;
import yads.r93;
import yads.u93;
import yads.ua3;
import yads.uj5;
import yads.v93;
import yads.xk2;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object source;
    public final Object target;
    public final Object value;

    /**
     * Puts the context in source; the two general constructors differ in whether their first
     * argument lands in value or in source, so the casts in run depend on which constructor was
     * used.
     */
    public SwitchRunnable(Object value, Context context, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.source = context;
        this.target = target;
    }

    public SwitchRunnable(Object source, Object value, Object target, int kind) {
        this.kind = kind;
        this.source = source;
        this.value = value;
        this.target = target;
    }

    /**
     * Always kind 4; the details go in target and the message in value, matching the argument
     * order the kind 4 branch passes on.
     */
    public SwitchRunnable(O0 reporter, PluginErrorDetails pluginErrorDetails, String message) {
        this.kind = 4;
        this.source = reporter;
        this.target = pluginErrorDetails;
        this.value = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // Loop index for the listener notification in kind 5.
        int index = 0;
        // Kind 5 reports reschedule as true unless the future yields a result.
        boolean reschedule = true;
        switch (kind) {
            case 0: {
                Context context = (Context) this.source;
                String packageName = (String) this.value;
                DrawableCallback drawableCallback = (DrawableCallback) this.target;
                // The icon is cached before the callback is posted; any failure, such as an
                // unknown package, is swallowed, and then the callback never runs.
                try {
                    Drawable applicationIcon = context.getPackageManager().getApplicationIcon(packageName);
                    IconLoader.cache.put(packageName, applicationIcon);
                    // The callback runs through the shared handler, not on this thread.
                    IconLoader.handler.post(new DispatchRunnable2(drawableCallback, 1, applicationIcon));
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                Bitmap bitmap = (Bitmap) this.source;
                String avatarId = (String) this.value;
                ImageView imageView = (ImageView) this.target;
                // A failed decode is only logged; nothing is cached and the view is left
                // unchanged.
                if (bitmap == null) {
                    Log.w("GoFetch", "[AVATARS] не удалось декодировать " + avatarId);
                    return;
                }
                MainThreadHolder.bitmaps.put(avatarId, bitmap);
                // The tag check guards against a view that was rebound to another avatar while
                // decoding ran; in that case the view keeps its image, but the bitmap still stays
                // cached.
                if (Intrinsics.areEqual(imageView.getTag(), avatarId)) {
                    imageView.setImageBitmap(bitmap);
                    return;
                }
                return;
            }
            case 2: {
                Context context = (Context) this.source;
                AvatarCatalogItem avatarInfo = (AvatarCatalogItem) this.value;
                Activity activity = (AvatarSelectActivity) this.target;
                String id = avatarInfo.id;
                // The built-in "orion" avatar is never deleted; for it the branch skips straight
                // to notifying the activity.
                if (!id.equals("orion")) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
                    String activeId = sharedPreferences.getString("ACTIVE_AVATAR_ID", "orion");
                    if (activeId == null) {
                        activeId = "orion";
                    }
                    // "default" stands for the built-in avatar
                    boolean wasActive = (!activeId.equals("default") ? activeId : "orion").equals(id);
                    VpnDataManager store = VpnDataManager.avatarsInstance;
                    // The preference edits run while holding the store's monitor, so edits made
                    // under the same lock do not interleave.
                    synchronized (store) {
                        JSONObject versions = VpnDataManager.getJsonPref("AVATAR_INSTALLED_VERSIONS_JSON");
                        // Writes back only when the id was present, which avoids a needless
                        // preference write.
                        if (versions.has(id)) {
                            versions.remove(id);
                            VpnDataManager.getSettingsPrefs().edit().putString("AVATAR_INSTALLED_VERSIONS_JSON", versions.toString()).apply();
                        }
                    }
                    store.removeAvatarPackFailure(id);
                    synchronized (store) {
                        SharedPreferences preferences = VpnDataManager.getSettingsPrefs();
                        Set empty = EmptySet.INSTANCE;
                        Set pendingStored = preferences.getStringSet("AVATAR_NEW_PENDING_IDS", empty);
                        // Copies into a new HashSet because the set returned by getStringSet must
                        // not be modified in place.
                        HashSet pendingIds = new HashSet(pendingStored == null ? empty : pendingStored);
                        Set badgeStored = preferences.getStringSet("AVATAR_NEW_BADGE_IDS", empty);
                        HashSet badgeIds = new HashSet(badgeStored != null ? badgeStored : empty);
                        // The non-short-circuit | removes the id from both sets even if the first
                        // removal succeeds, and the write happens if either set changed.
                        if (pendingIds.remove(id) | badgeIds.remove(id)) {
                            preferences.edit().putStringSet("AVATAR_NEW_PENDING_IDS", pendingIds)
                                    .putStringSet("AVATAR_NEW_BADGE_IDS", badgeIds).apply();
                        }
                    }
                    AvatarManifestLoader.manifestCache.remove(id);
                    File packDir = new File(context.getFilesDir(), "avatar_packs/".concat(id));
                    FileWalkDirection direction = FileWalkDirection.TOP_DOWN;
                    // Walks the pack directory top-down and sums the lengths of the files the
                    // filter accepts before deletion, so the freed size can be logged.
                    FileWalk walk = new FileWalk(packDir, 1, direction);
                    RegularFileFilter filter = new RegularFileFilter(3);
                    FilteredSequence files = new FilteredSequence(walk, true, filter);
                    FilteredIterator iterator = new FilteredIterator(files);
                    long totalBytes = 0L;
                    while (iterator.hasNext()) {
                        totalBytes += ((File) iterator.next()).length();
                    }
                    // The result of the deletion is ignored; a partly deleted pack still goes on
                    // to reset the selection and log.
                    FilesKt.deleteRecursively(packDir);
                    if (wasActive) {
                        context.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putString("ACTIVE_AVATAR_ID", "orion")
                                .apply();
                    }
                    Log.i("GoFetch",
                            "[AVATARS] " + id
                            + ": \u0443\u0434\u0430\u043b\u0451\u043d \u0441 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430 ("
                            + totalBytes
                            + " \u0431\u0430\u0439\u0442), \u0431\u044b\u043b \u0430\u043a\u0442\u0438\u0432\u043d\u044b\u043c: "
                            + wasActive);
                }
                // The activity is notified on the UI thread on every path, including the skipped
                // orion case.
                activity.runOnUiThread(new DispatchRunnable2(activity, 6, avatarInfo));
                return;
            }
            case 3: {
                EmojiFontLoader fontLoader = (EmojiFontLoader) this.source;
                BaseRange loaderCallback = (BaseRange) this.value;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.target;
                try {
                    FontConfig config = FontConfigFactory.create(fontLoader.context);
                    // A missing config is turned into an exception, so the same catch block
                    // reports the failure to the callback.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) config.loader;
                    synchronized (metadataLoader.lock) {
                        // The executor is set under the loader's lock before load is called.
                        metadataLoader.executor = executor;
                    }
                    config.loader.load(new ExecutorLoadCallback(loaderCallback, executor));
                } catch (Throwable throwable) {
                    // On any failure the callback is told, and the executor is shut down, so it
                    // accepts no new tasks.
                    loaderCallback.onFailed(throwable);
                    executor.shutdown();
                }
                return;
            }
            case 4:
                O0.a((O0) this.source, (PluginErrorDetails) this.target, (String) this.value);
                return;
            case 5: {
                ListenerDispatcher listenerDispatcher = (ListenerDispatcher) this.source;
                Future future = (ResultFuture) this.value;
                PendingWork pendingWork = (PendingWork) this.target;
                try {
                    reschedule = ((Boolean) future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                synchronized (listenerDispatcher.lock) {
                    WorkGenerationalId event = pendingWork.id;
                    String workId = event.workSpecId;
                    PendingWork current = listenerDispatcher.findWork(workId);
                    // The entry is removed only if it is still this exact work object; a newer
                    // entry stored under the same id is kept.
                    if (current == pendingWork) {
                        listenerDispatcher.removeWork(workId);
                    }
                    LogManager.get().debug(ListenerDispatcher.TAG, ListenerDispatcher.class.getSimpleName() + " " + workId + " executed; reschedule = " + reschedule);
                    ArrayList listeners = listenerDispatcher.listeners;
                    int size = listeners.size();
                    // Listeners are called in list order while the dispatcher lock is held.
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((ChangeListener) listener).onExecuted(event, reschedule);
                    }
                }
                return;
            }
            case 6:
                ((yads.cm) this.source).b((h62) this.value, (yads.ei0) this.target);
                return;
            case 7:
                // Kind 7 and the default branch treat source as the Context, whereas kind 0 reads
                // the Context from source via the first constructor; pairing the constructor with
                // the kind decides which slot holds what.
                io.appmetrica.analytics.impl.e0.a((io.appmetrica.analytics.impl.e0) this.value, (Context) this.source, (AppMetricaLibraryAdapterConfig) this.target);
                return;
            case 8:
                ((n93) this.source).a((xk2) this.value, (r93) this.target);
                return;
            case 9:
                yads.ns.a((yads.ns) this.source, (yads.n8) this.value, (yads.f80) this.target);
                return;
            case 10:
                io.appmetrica.analytics.idsync.impl.q.a((J) this.source, (io.appmetrica.analytics.idsync.impl.q) this.value, (G) this.target);
                return;
            case 11:
                ((u93) this.source).a((v93) this.value, (b93) this.target);
                return;
            case 12:
                ua3.a((ua3) this.source, (im5) this.value, (em5) this.target);
                return;
            case 13:
                ((uj5) this.source).b((h62) this.value, (yads.ei0) this.target);
                return;
            // Reached by any kind not listed above, including negative values and values above 13.
            default:
                ((io.appmetrica.analytics.impl.y1) this.value).b((Context) this.source, (AppMetricaConfig) this.target);
                return;
        }
    }
}
