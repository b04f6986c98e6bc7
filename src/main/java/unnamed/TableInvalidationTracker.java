package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

/**
 * Tells a database's observers which tables changed (TaskRunner type 8 runs the refresh).
 */
public interface TableInvalidationTracker {
    Database getDatabase();

    boolean ensureInitialization();

    AtomicBoolean getPendingRefresh();

    Map<Object, Observer> getObserverMap();

    SQLiteStatement getCleanupStatement();

    interface Database {
        Lock getCloseLock$room_runtime_release();

        boolean inTransaction();

        Object getOpenHelper();

        Cursor query(DataHolder query);
    }

    interface Observer {
        /**
         * tableIds holds the ids of the tables that changed.
         */
        void notifyInvalidated(Set<Integer> tableIds);
    }
}
