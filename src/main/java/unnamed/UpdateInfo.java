/*
 * Value pairing an update level with an optional target version; equality, hashing and text form
 * cover both.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {

    public final UpdateStatus level;
    public final String targetVersion;

    public UpdateInfo(UpdateStatus level, String targetVersion) {
        // The level must not be null, and a null one throws NullPointerException here;
        // targetVersion may be null.
        level.getClass();
        this.level = level;
        this.targetVersion = targetVersion;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) other;
        // Levels are compared by reference, and a null version equals only another null version.
        if (this.level != updateInfo.level || !Intrinsics.areEqual(this.targetVersion, updateInfo.targetVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the level hash times 31 plus the version hash, with a null version adding 0.
        int hashCode = this.level.hashCode() * 31;
        String version = this.targetVersion;
        return hashCode + (version == null ? 0 : version.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UpdateInfo(level=");
        sb.append(this.level);
        sb.append(", targetVersion=");
        sb.append(this.targetVersion);
        sb.append(")");
        return sb.toString();
    }
}
