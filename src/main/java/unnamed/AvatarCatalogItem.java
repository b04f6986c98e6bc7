/*
 * Immutable value record for one avatar in a catalog. It holds an identity, a display name, a
 * preview source (a file or a resource id), download state and progress, a size, and flags for
 * new, active and deletable. Equality, hashing and the text form all cover all twelve fields, so
 * two items are equal only when every flag and number also match, not just the id.
 */
package unnamed;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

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

    /**
     * Only name is null-checked here, through getClass throwing NullPointerException. id is not
     * checked, yet equals and hashCode call methods on it directly, so a null id fails there.
     */
    public AvatarCatalogItem(String id, String name, File previewFile, boolean isDownloaded, boolean isActive, boolean isDownloading, int downloadProgress, boolean isFailed, long sizeBytes, boolean isNew, boolean canDelete, Integer previewResId) {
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

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AvatarCatalogItem)) {
            return false;
        }
        AvatarCatalogItem other = (AvatarCatalogItem) object;
        // id is compared with equals directly. The nullable name, previewFile and previewResId go
        // through Intrinsics.areEqual, which treats two nulls as equal.
        return this.id.equals(other.id) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.previewFile, other.previewFile) && this.isDownloaded == other.isDownloaded && this.isActive == other.isActive && this.isDownloading == other.isDownloading && this.downloadProgress == other.downloadProgress && this.isFailed == other.isFailed && this.sizeBytes == other.sizeBytes && this.isNew == other.isNew && this.canDelete == other.canDelete && Intrinsics.areEqual(this.previewResId, other.previewResId);
    }

    public int hashCode() {
        int idHash = this.id.hashCode();
        int nameHash = Utils.combineHash(idHash * 31, 31, this.name);
        File file = this.previewFile;
        Integer resId = this.previewResId;
        // Fields are folded in declaration order, multiplying the running value by 31 before each
        // addition. A null previewFile or previewResId adds 0, and name and sizeBytes are mixed in
        // through Utils.combineHash.
        return (resId == null ? 0 : resId.hashCode()) + ((Boolean.hashCode(this.canDelete) + ((Boolean.hashCode(this.isNew) + Utils.combineHash((Boolean.hashCode(this.isFailed) + ((Integer.hashCode(this.downloadProgress) + ((Boolean.hashCode(this.isDownloading) + ((Boolean.hashCode(this.isActive) + ((Boolean.hashCode(this.isDownloaded) + ((nameHash + (file == null ? 0 : file.hashCode())) * 31)) * 31)) * 31)) * 31)) * 31)) * 31, 31, this.sizeBytes)) * 31)) * 31);
    }

    public String toString() {
        // The fields after previewFile are appended in declaration order after the prefix from
        // Utils.builder, ending with a closing parenthesis.
        StringBuilder sb = Utils.builder("AvatarCatalogItem(id=", this.id, ", name=", this.name, ", previewFile=");
        sb.append(this.previewFile);
        sb.append(", isDownloaded=");
        sb.append(this.isDownloaded);
        sb.append(", isActive=");
        sb.append(this.isActive);
        sb.append(", isDownloading=");
        sb.append(this.isDownloading);
        sb.append(", downloadProgress=");
        sb.append(this.downloadProgress);
        sb.append(", isFailed=");
        sb.append(this.isFailed);
        sb.append(", sizeBytes=");
        sb.append(this.sizeBytes);
        sb.append(", isNew=");
        sb.append(this.isNew);
        sb.append(", canDelete=");
        sb.append(this.canDelete);
        sb.append(", previewResId=");
        sb.append(this.previewResId);
        sb.append(")");
        return sb.toString();
    }
}
