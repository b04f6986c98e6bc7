package unnamed;

/** Where an avatar pack download stands (AvatarManager.downloadStatuses_). */
public enum DownloadState {
    IDLE,
    DOWNLOADING,
    FAILED
}
