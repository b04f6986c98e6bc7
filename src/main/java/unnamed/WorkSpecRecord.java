package unnamed;

import java.util.Set;

/** A stored work request: its id and the names of the constraints it needs. */
public final class WorkSpecRecord {
    public final String id;
    /**
     * These names are compared with WorkManagerCore.trackers to see whether a constraint holds.
     */
    public final Set<String> requiredConstraints;

    public WorkSpecRecord(String id, Set<String> requiredConstraints) {
        this.id = id;
        this.requiredConstraints = requiredConstraints;
    }
}
