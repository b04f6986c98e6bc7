/*
 * Holds a listener dispatcher, an event dispatcher and the WorkSpec DAO, fetched once from the
 * WorkDatabase in the constructor. Loading the class registers the "WMFgUpdater" log tag.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkSpecUpdater {
    public final ListenerDispatcher executor;
    public final EventDispatcher eventSink;
    public final WorkSpecDao workSpecDao;

    static {
        LogManager.makeTag("WMFgUpdater");
    }

    public WorkSpecUpdater(WorkDatabase workDatabase, ListenerDispatcher listenerDispatcher, EventDispatcher eventDispatcher) {
        this.executor = listenerDispatcher;
        this.eventSink = eventDispatcher;
        this.workSpecDao = workDatabase.workSpecDao();
    }
}
