package unnamed;

import java.util.Map;

/**
 * Catalog entry. equals and hashCode cover every field, so any null field makes them throw.
 */
public final class CatalogAvatar {
    public final String id;
    public final boolean isBase;
    public final Map<String, String> names;
    public final String preview;
    public final String previewSha256;
    public final String avatarJson;
    public final String avatarJsonSha256;
    public final long sizeBytes;
    public final int version;

    /**
     * The parameter order differs from the field order: version comes second and sizeBytes last.
     */
    public CatalogAvatar(String str, int i, boolean z, Map<String, String> map, String str2, String str3, String str4, String str5, long j2) {
        this.id = str;
        this.version = i;
        this.isBase = z;
        this.names = map;
        this.preview = str2;
        this.previewSha256 = str3;
        this.avatarJson = str4;
        this.avatarJsonSha256 = str5;
        this.sizeBytes = j2;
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
     * Falls back from the primary language to "en", then to the id.
     */
    public final String localizedName(String langTag) {
        String primaryLang = LocaleUtils.primaryLanguage(langTag);
        String str = this.names.get(primaryLang);
        if (str == null && (str = this.names.get("en")) == null) {
            str = this.id;
        }
        return str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CatalogAvatar) {
                CatalogAvatar other = (CatalogAvatar) obj;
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
        // Field-by-field 31-multiplier chain in declaration order. sizeBytes is added last,
        // without a multiply.
        int i = this.id.hashCode() * 31;
        int i1 = (Integer.hashCode(this.version) + i) * 31;
        int i2 = (Boolean.hashCode(this.isBase) + i1) * 31;
        int hash = Utils.combineHash(Utils.combineHash(Utils.combineHash(Utils.combineHash((this.names.hashCode() + i2) * 31, 31, this.preview), 31, this.previewSha256), 31, this.avatarJson), 31, this.avatarJsonSha256);
        return Long.hashCode(this.sizeBytes) + hash;
    }

    @Override
    public final String toString() {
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
