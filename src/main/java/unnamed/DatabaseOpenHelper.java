package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the writable database (TaskRunner type 8).
 */
public interface DatabaseOpenHelper {
    /**
     * Returns a database that accepts writes, for the type 8 query.
     */
    SQLiteDatabase openWritable();
}
