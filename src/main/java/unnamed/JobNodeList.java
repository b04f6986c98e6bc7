package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers attached to a job.
 */
public final class JobNodeList {
    /**
     * Copy-on-write: each add or remove copies the array, and an iterator sees the snapshot it
     * started with.
     */
    public final CopyOnWriteArrayList nodes = new CopyOnWriteArrayList();
}
