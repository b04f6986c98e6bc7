package unnamed;

import kotlin.jvm.internal.Ref;

/**
 * Turns the bytes of the file being downloaded into the whole pack's percentage: the bytes of
 * the files already done (doneBytes) plus these, over all the bytes to download.
 */
public final class ProgressListener {
    public final long totalBytes;
    public final Ref.LongRef doneBytes;
    public final CatalogAvatar entry;

    public ProgressListener(long totalBytes, Ref.LongRef doneBytes, CatalogAvatar entry) {
        this.totalBytes = totalBytes;
        this.doneBytes = doneBytes;
        this.entry = entry;
    }

    public void onBytes(long fileBytes) {
        // A zero or unknown total would divide by zero, so no status is sent.
        if (totalBytes <= 0) {
            return;
        }
        // Clamped at 100. Example: 300 bytes done plus 250 now over 500 total gives 110, shown as
        // 100.
        int percent = (int) Math.min(100L, (doneBytes.element + fileBytes) * 100L / totalBytes);
        AvatarManager.setDownloadStatus(entry.id, DownloadState.DOWNLOADING, percent);
    }
}
