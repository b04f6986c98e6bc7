package unnamed;

/**
 * One image of an avatar pack manifest: its path under the resources URL, its sha256 (also the
 * local file name) and its exact size in bytes.
 */
public final class AvatarFile {
    public final String path;
    public final String baseName;
    public final long size;

    public AvatarFile(String path, String sha256, long size) {
        this.path = path;
        this.baseName = sha256;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    /** The sha256, which names the stored file. */
    public String getName() {
        return baseName;
    }

    public long getSize() {
        return size;
    }
}
