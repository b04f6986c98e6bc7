/*
 * Holds an avatar's id, version, image map and phrase map, and bases equality, hashing and text on
 * all four. Two manifests are equal only when every field is equal, and map order does not count
 * because LinkedHashMap uses Map equality. The fields are final, but the maps stay mutable through
 * them and through getPhrases.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AvatarManifest {
    public final String id;
    public final int version;
    public final LinkedHashMap images;
    public final LinkedHashMap phrases;

    public AvatarManifest(String id, int version, LinkedHashMap images, LinkedHashMap phrases) {
        this.id = id;
        this.version = version;
        this.images = images;
        this.phrases = phrases;
    }

    /** The maps must be LinkedHashMaps, so their order is kept. */
    public AvatarManifest(String id, int version, Map images, Map phrases) {
        this(id, version, (LinkedHashMap) images, (LinkedHashMap) phrases);
    }

    public final Map getPhrases() {
        return phrases;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof AvatarManifest)) {
            return false;
        }

        AvatarManifest manifest = (AvatarManifest) other;
        // id must not be null, because id.equals is called on it; a null id would also fail in
        // hashCode.
        return id.equals(manifest.id) &&
                version == manifest.version &&
                images.equals(manifest.images) &&
                phrases.equals(manifest.phrases);
    }

    @Override
    public final int hashCode() {
        // The fields are folded with the usual multiplier of 31 in the same order equals compares
        // them, so equal manifests hash alike.
        int result = id.hashCode();
        result = 31 * result + Integer.hashCode(version);
        result = 31 * result + images.hashCode();
        result = 31 * result + phrases.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "AvatarManifest(id=" + id + ", version=" + version + ", images=" + images + ", phrases=" + phrases + ")";
    }
}
