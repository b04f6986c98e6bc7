package unnamed;

/** Lookup of stored work requests by id. */
public interface WorkSpecStore {
    /**
     * Lookups are by exact id; callers must handle a missing record.
     */
    WorkSpecRecord getWorkSpec(String id);
}
