/*
 * Value holder for one catalog avatar: its id, version, base flag, display names per language,
 * preview and avatar JSON strings each paired with a SHA-256 string, and a byte size. Equality,
 * hashing and toString cover all nine fields, and localizedName picks a display name with
 * fallbacks.
 */
package unnamed;

import java.util.Map;

public final class CatalogAvatar {
    public final String id;
    public final boolean isBase;
    /**
     * Looked up by the key that LocaleUtils.primaryLanguage derives from a tag, with "en" as the
     * fallback key.
     */
    public final Map<String, String> names;
    public final String preview;
    public final String previewSha256;
    public final String avatarJson;
    public final String avatarJsonSha256;
    public final long sizeBytes;
    public final int version;

    public CatalogAvatar(String id, int version, boolean isBase, Map<String, String> names, String preview, String previewSha256, String avatarJson, String avatarJsonSha256, long sizeBytes) {
        this.id = id;
        this.version = version;
        this.isBase = isBase;
        this.names = names;
        this.preview = preview;
        this.previewSha256 = previewSha256;
        this.avatarJson = avatarJson;
        this.avatarJsonSha256 = avatarJsonSha256;
        this.sizeBytes = sizeBytes;
    }

    public final String getAvatarJson() {
        return this.avatarJson;
    }

    public final String getAvatarJsonSha256() {
        return this.avatarJsonSha256;
    }

    public final String getId() {
        return this.id;
    }

    public final int getVersion() {
        return this.version;
    }

    /**
     * Tries the requested language, then "en", then the id. A key mapped to a null value counts as
     * missing.
     */
    public final String localizedName(String langTag) {
        String primaryLang = LocaleUtils.primaryLanguage(langTag);
        String name = this.names.get(primaryLang);
        if (name == null && (name = this.names.get("en")) == null) {
            name = this.id;
        }
        return name;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof CatalogAvatar) {
                CatalogAvatar other = (CatalogAvatar) object;
                // All nine fields must match, using equals for the object fields and == for the
                // primitives.
                if (this.id.equals(other.id) && this.version == other.version && this.isBase == other.isBase
                        && this.names.equals(other.names) && this.preview.equals(other.preview)
                        && this.previewSha256.equals(other.previewSha256) && this.avatarJson.equals(other.avatarJson)
                        && this.avatarJsonSha256.equals(other.avatarJsonSha256) && this.sizeBytes == other.sizeBytes) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier chain over the fields in the same order as equals, folding the
        // string fields in through Utils.combineHash and adding the size hash last.
        int idHash = this.id.hashCode() * 31;
        int versionHash = (Integer.hashCode(this.version) + idHash) * 31;
        int baseHash = (Boolean.hashCode(this.isBase) + versionHash) * 31;
        int hash = Utils.combineHash(Utils.combineHash(Utils.combineHash(Utils.combineHash((this.names.hashCode() + baseHash) * 31, 31, this.preview), 31, this.previewSha256), 31, this.avatarJson), 31, this.avatarJsonSha256);
        return Long.hashCode(this.sizeBytes) + hash;
    }

    @Override
    public final String toString() {
        // Produces CatalogAvatar(id=..., version=..., ..., sizeBytes=...); Utils.appendFields
        // writes the middle values with their labels.
        StringBuilder builder = new StringBuilder("CatalogAvatar(id=");
        builder.append(this.id);
        builder.append(", version=");
        builder.append(this.version);
        builder.append(", isBase=");
        builder.append(this.isBase);
        builder.append(", names=");
        builder.append(this.names);
        builder.append(", preview=");
        Utils.appendFields(builder, this.preview, ", previewSha256=", this.previewSha256, ", avatarJson=");
        Utils.appendFields(builder, this.avatarJson, ", avatarJsonSha256=", this.avatarJsonSha256, ", sizeBytes=");
        return builder.append(this.sizeBytes).append(")").toString();
    }
}
