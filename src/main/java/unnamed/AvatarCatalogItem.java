package unnamed;

import java.io.File;

/**
 * Immutable value for one catalog entry. equals and hashCode cover every field, so two items that
 * differ only in downloadProgress are unequal.
 */
public final class AvatarCatalogItem {
    public final String id;
    public final String name;
    public final File previewFile;
    public final boolean isDownloaded;
    public final boolean isActive;
    public final boolean isDownloading;
    public final int downloadProgress;
    public final boolean isFailed;
    public final long sizeBytes;
    public final boolean isNew;
    public final boolean canDelete;
    public final Integer previewResId;

    public AvatarCatalogItem(String id, String name, File previewFile, boolean isDownloaded, boolean isActive, boolean isDownloading, int downloadProgress, boolean isFailed, long sizeBytes, boolean isNew, boolean canDelete, Integer previewResId) {
        // Only name is null-checked here. It throws NullPointerException at construction, not
        // later.
        name.getClass();
        this.id = id;
        this.name = name;
        this.previewFile = previewFile;
        this.isDownloaded = isDownloaded;
        this.isActive = isActive;
        this.isDownloading = isDownloading;
        this.downloadProgress = downloadProgress;
        this.isFailed = isFailed;
        this.sizeBytes = sizeBytes;
        this.isNew = isNew;
        this.canDelete = canDelete;
        this.previewResId = previewResId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvatarCatalogItem)) {
            return false;
        }
        AvatarCatalogItem other = (AvatarCatalogItem) obj;
        // id is compared with its own equals, so id must be non-null for comparison. Any field
        // added here must also be added to hashCode.
        return this.id.equals(other.id) && ObjectUtils.areEqual(this.name, other.name) && ObjectUtils.areEqual(this.previewFile, other.previewFile) && this.isDownloaded == other.isDownloaded && this.isActive == other.isActive && this.isDownloading == other.isDownloading && this.downloadProgress == other.downloadProgress && this.isFailed == other.isFailed && this.sizeBytes == other.sizeBytes && this.isNew == other.isNew && this.canDelete == other.canDelete && ObjectUtils.areEqual(this.previewResId, other.previewResId);
    }

    public int hashCode() {
        int hashCode = this.id.hashCode();
        int f = Utils.combineHash(hashCode * 31, 31, this.name);
        File file = this.previewFile;
        Integer resId = this.previewResId;
        // Each field is folded in as h * 31 + fieldHash, in the same order as equals, starting
        // from id. A null previewFile or previewResId contributes 0.
        return (resId == null ? 0 : resId.hashCode()) + ((Boolean.hashCode(this.canDelete) + ((Boolean.hashCode(this.isNew) + Utils.combineHash((Boolean.hashCode(this.isFailed) + ((Integer.hashCode(this.downloadProgress) + ((Boolean.hashCode(this.isDownloading) + ((Boolean.hashCode(this.isActive) + ((Boolean.hashCode(this.isDownloaded) + ((f + (file == null ? 0 : file.hashCode())) * 31)) * 31)) * 31)) * 31)) * 31)) * 31, 31, this.sizeBytes)) * 31)) * 31);
    }

    public String toString() {
        // The output lists every field in declaration order. Keep it in step when adding fields.
        StringBuilder d = Utils.builder("AvatarCatalogItem(id=", this.id, ", name=", this.name, ", previewFile=");
        d.append(this.previewFile);
        d.append(", isDownloaded=");
        d.append(this.isDownloaded);
        d.append(", isActive=");
        d.append(this.isActive);
        d.append(", isDownloading=");
        d.append(this.isDownloading);
        d.append(", downloadProgress=");
        d.append(this.downloadProgress);
        d.append(", isFailed=");
        d.append(this.isFailed);
        d.append(", sizeBytes=");
        d.append(this.sizeBytes);
        d.append(", isNew=");
        d.append(this.isNew);
        d.append(", canDelete=");
        d.append(this.canDelete);
        d.append(", previewResId=");
        d.append(this.previewResId);
        d.append(")");
        return d.toString();
    }
}
