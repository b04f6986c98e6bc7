package unnamed;

import java.util.ArrayList;

/**
 * The signed avatar catalog (catalog.json): its version and the CatalogAvatar entries.
 */
public final class AvatarCatalog {
    public final int version;
    public final ArrayList entries;

    public AvatarCatalog(int version, ArrayList entries) {
        this.version = version;
        this.entries = entries;
    }
}
