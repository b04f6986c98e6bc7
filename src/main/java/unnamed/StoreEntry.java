package unnamed;

/** An app store the client can come from: its config id, display name, installer and page. */
public final class StoreEntry {
    public final String storeId;
    public final Integer nameRes;
    public final String installerPackage;
    public final String pageUrlPrefix;

    /**
     * pageUrlPrefix is joined to the package name with no separator, so it must end where the id
     * begins.
     */
    public StoreEntry(String storeId, Integer nameRes, String installerPackage, String pageUrlPrefix) {
        this.storeId = storeId;
        this.nameRes = nameRes;
        this.installerPackage = installerPackage;
        this.pageUrlPrefix = pageUrlPrefix;
    }
}
