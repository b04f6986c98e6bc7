/*
 * Keeps a WorkDatabase reference; the constructor stores it the same way for every variant value,
 * so variant does not change the outcome.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkDatabaseHolder {
    public final WorkDatabase database;

    public WorkDatabaseHolder(WorkDatabase database, int variant) {
        switch (variant) {
            case 1:
                this.database = database;
                return;
            default: {
                this.database = database;
                return;
            }
        }
    }
}
