package unnamed;

/** Where an avatar pack download stands (AvatarManager.downloadStatuses). */
public enum DownloadState {
    /**
     * IDLE means no download is running. DOWNLOADING lasts while one runs, and FAILED follows one
     * that failed.
     */
    IDLE,
    DOWNLOADING,
    FAILED
}
