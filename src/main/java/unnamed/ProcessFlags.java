/*
 * Holds one process-wide atomic flag that starts false and can be read or changed atomically from
 * any thread.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ProcessFlags {
    public static final AtomicBoolean initialized_flag = new AtomicBoolean(false);
}
