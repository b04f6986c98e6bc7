package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** Keeps the running work by id and tells its listeners when a piece of work has run. */
public final class ListenerDispatcher {
    public static final String TAG = "Processor";

    public final Context context;
    public final Object config;
    public final EventDispatcher taskExecutor;
    public final Object database;
    /**
     * Guards works, and every access to the map goes through it.
     */
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
    private final HashMap<String, PendingWork> works = new HashMap<>();

    public ListenerDispatcher(Context context, Object config, EventDispatcher taskExecutor, Object database) {
        this.context = context;
        this.config = config;
        this.taskExecutor = taskExecutor;
        this.database = database;
    }

    /**
     * Returns null when no work is kept under that id.
     */
    public PendingWork findWork(String workId) {
        synchronized (lock) {
            return works.get(workId);
        }
    }

    /**
     * Returns the removed work, or null when nothing was kept under the id.
     */
    public PendingWork removeWork(String workId) {
        synchronized (lock) {
            return works.remove(workId);
        }
    }
}
