package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A value with its arguments: a SQL query with its bind arguments (TaskRunner type 8), or the
 * context whose app set id is checked (TaskRunner's last type).
 */
public final class DataHolder {
    public final Object payload;
    public final Object[] args;
    public final int flags;
    public final boolean readOnly;

    public DataHolder(Object payload, Object[] args, int flags, boolean readOnly) {
        this.payload = payload;
        this.args = args;
        this.flags = flags;
        this.readOnly = readOnly;
    }

    /** Where the app set id and its last-used time are kept. */
    public static SharedPreferences preferencesFor(Context context) {
        // Private mode keeps the file to this app. Keep the file name stable, or the stored id and
        // time are no longer found.
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }
}
