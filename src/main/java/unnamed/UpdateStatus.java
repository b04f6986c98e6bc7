package unnamed;

/** Whether the installed version must, should or need not be updated. */
public enum UpdateStatus {
    /**
     * NONE means the installed version is at or above every bound.
     */
    NONE,
    REQUIRED,
    RECOMMENDED
}
