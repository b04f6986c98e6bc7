package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** WorkSpecStore kept in memory, keyed by work id. */
public final class WorkSpecStoreImpl implements WorkSpecStore {
    public final Map<String, WorkSpecRecord> specs = new ConcurrentHashMap<String, WorkSpecRecord>();

    @Override
    public WorkSpecRecord getWorkSpec(String id) {
        // ConcurrentHashMap.get returns null for an unknown id and throws for a null id.
        return specs.get(id);
    }
}
