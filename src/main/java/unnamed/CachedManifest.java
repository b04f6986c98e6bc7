package unnamed;

/** A parsed pack manifest with the modification time of the file it was read from. */
public final class CachedManifest {
    /**
     * Both fields are final, so a newer file needs a new CachedManifest rather than an update.
     */
    public final long lastModified;
    public final AvatarManifest manifest;

    public CachedManifest(long lastModified, AvatarManifest manifest) {
        this.lastModified = lastModified;
        this.manifest = manifest;
    }
}
