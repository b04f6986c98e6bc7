package com.example.gofetch.avatars;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AvatarCatalog;
import unnamed.AvatarCatalogItem;
import unnamed.AvatarImages;
import unnamed.AvatarManager;
import unnamed.BaseActivity;
import unnamed.CatalogAvatar;
import unnamed.DialogClickListener;
import unnamed.DispatchRunnable2;
import unnamed.DownloadState;
import unnamed.MainThreadHolder;
import unnamed.Progress;
import unnamed.VpnDataManager;

/**
 * Lists the built-in "orion" avatar and the downloaded catalog avatars. Tapping one makes it the
 * active avatar (ACTIVE_AVATAR_ID); a long press on a deletable one asks, then deletes its pack.
 */
public final class AvatarSelectActivity extends BaseActivity {
    public static final int requestCode = 0;
    public static final int DEFAULT_MODE = 0;

    /** Ids whose deletion is running, shown without their row actions until it ends. */
    public final Set<String> pendingIds = new HashSet<>();

    private RecyclerView recyclerView;
    /**
     * Any matching broadcast rebuilds the whole list from preferences, the catalog and the
     * download statuses.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_select);
        recyclerView = findViewById(R.id.rvAvatars);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // AVATAR_PACK_PROGRESS redraws download percentages. VPN_STATE_CHANGED is also what
        // select() sends, so this screen redraws its own active mark.
        IntentFilter filter = new IntentFilter("AVATAR_PACK_PROGRESS");
        filter.addAction("VPN_STATE_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
        refreshList();
    }

    @Override
    protected void onDestroy() {
        // Unregister before super so no refresh reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    public void refreshList() {
        String activeId = getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("ACTIVE_AVATAR_ID", "orion");
        // A missing value or the old "default" id both mean the built-in orion avatar.
        if (activeId == null || activeId.equals("default")) {
            activeId = "orion";
        }
        List<AvatarCatalogItem> items = new ArrayList<>();
        // Orion is always first, counts as downloaded, is never deletable or new, and takes its
        // image from AvatarImages, not a preview file.
        items.add(new AvatarCatalogItem("orion", getString(R.string.avatar_name_orion), null, true,
                activeId.equals("orion"), false, 0, false, 0L, false, false, AvatarImages.getIdleAvatar(this)));
        AvatarCatalog catalog = VpnDataManager.loadAvatarCatalog();
        JSONObject failures = VpnDataManager.getJsonPref("AVATAR_PACK_FAILURES_JSON");
        Set badgeIds = VpnDataManager.getStringSetPref("AVATAR_NEW_BADGE_IDS");
        if (catalog != null) {
            String language = Locale.getDefault().getLanguage();
            for (Object element : catalog.entries) {
                CatalogAvatar entry = (CatalogAvatar) element;
                // Skips a catalog entry for orion so it is not listed twice.
                if (entry.id.equals("orion")) {
                    continue;
                }
                File packDir = new File(getFilesDir(), "avatar_packs/" + entry.id);
                // A pack counts as downloaded only with an installed version above 0 and its
                // manifest.json present. A version without the manifest shows as not downloaded.
                boolean downloaded = VpnDataManager.getInstalledAvatarVersion(entry.id) > 0
                        && new File(packDir, "manifest.json").exists();
                // Previews are stored under their sha-256. Without a hash the row has no preview
                // image.
                File preview = entry.previewSha256 != null
                        ? new File(new File(getFilesDir(), "avatar_previews"), entry.previewSha256 + ".img") : null;
                Progress progress = AvatarManager.downloadStatuses.get(entry.id);
                // The percent is used only while downloading, and the failed mark is hidden
                // meanwhile so a retry shows just its progress.
                boolean downloading = progress != null && progress.status == DownloadState.DOWNLOADING;
                items.add(new AvatarCatalogItem(entry.id, entry.localizedName(language), preview, downloaded,
                        entry.id.equals(activeId), downloading, downloading ? progress.percent : 0,
                        !downloading && failures.has(entry.id), entry.sizeBytes, badgeIds.contains(entry.id),
                        downloaded && !entry.isBase && !pendingIds.contains(entry.id), null));
            }
        }
        // Each refresh builds a fresh list and adapter; rows are not diffed.
        recyclerView.setAdapter(new Adapter(this, items));
    }

    private void select(final AvatarCatalogItem item) {
        // Taps are ignored while the row's pack is downloading or being deleted.
        if (pendingIds.contains(item.id) || item.isDownloading) {
            return;
        }
        if (!item.isDownloaded) {
            // The pack is fetched and checked (sha-256, size, image format) off the UI thread;
            // AVATAR_PACK_PROGRESS broadcasts redraw the row meanwhile.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AvatarManager.refreshAvatar(item.id, true);
                        // Success clears an earlier recorded failure; any exception records one,
                        // so the row then shows as failed.
                        VpnDataManager.avatarsInstance.removeAvatarPackFailure(item.id);
                    } catch (Exception e) {
                        Log.w("TunnelApp", "[AVATARS] " + item.id + ": " + e.getMessage());
                        VpnDataManager.avatarsInstance.recordAvatarPackFailure(item.id);
                    }
                    // The list is rebuilt on the UI thread, where its views may be touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    });
                }
            }).start();
            return;
        }
        getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putString("ACTIVE_AVATAR_ID", item.id).apply();
        // Sent after the preference change so listeners, this screen included, read the new active
        // id.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("VPN_STATE_CHANGED"));
    }

    private void confirmDelete(AvatarCatalogItem item) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.avatar_delete_confirm, item.name))
                .setPositiveButton(R.string.btn_delete, (dialog, which) -> {
                    // Marked pending before the delete runs so the refresh below already drops the
                    // row's actions.
                    pendingIds.add(item.id);
                    new DialogClickListener(this, item, 0).onClick(dialog, which);
                    refreshList();
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    private static final class Adapter extends RecyclerView.Adapter<Holder> {
        private final AvatarSelectActivity activity;
        private final List<AvatarCatalogItem> items;

        Adapter(AvatarSelectActivity activity, List<AvatarCatalogItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            AvatarCatalogItem item = items.get(position);
            holder.name.setText(item.name);
            if (item.isDownloading) {
                holder.status.setText(activity.getString(R.string.avatar_status_downloading, item.downloadProgress));
            } else {
                holder.status.setText(item.isActive ? R.string.avatar_status_active
                        : item.isDownloaded ? R.string.avatar_status_downloaded
                        : item.isFailed ? R.string.avatar_status_failed : R.string.avatar_status_not_downloaded);
            }
            holder.newMark.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
            // Cleared first so a recycled row never shows the previous item's image.
            holder.image.setImageDrawable(null);
            if (item.previewResId != null) {
                // A null tag makes a decode still running for this view's earlier item drop its
                // result.
                holder.image.setTag(null);
                holder.image.setImageResource(item.previewResId);
            } else if (item.previewFile != null) {
                // The preview is decoded off the UI thread; the tag lets a recycled row ignore it.
                String path = item.previewFile.getAbsolutePath();
                holder.image.setTag(path);
                Bitmap cached = MainThreadHolder.bitmaps.get(path);
                if (cached != null) {
                    holder.image.setImageBitmap(cached);
                } else if (item.previewFile.exists()) {
                    // A preview file that does not exist leaves the image empty.
                    new Thread(new DispatchRunnable2(path, 4, holder.image)).start();
                }
            }
            holder.itemView.setOnClickListener(v -> activity.select(item));
            holder.itemView.setOnLongClickListener(v -> {
                // Returning false leaves the long press unhandled; only deletable rows ask to
                // delete.
                if (!item.canDelete) {
                    return false;
                }
                activity.confirmDelete(item);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView status;
        final TextView newMark;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivAvatarPreview);
            name = view.findViewById(R.id.tvAvatarName);
            status = view.findViewById(R.id.tvAvatarStatus);
            newMark = view.findViewById(R.id.tvAvatarNew);
        }
    }
}
