package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Task ids of quests that are rewarded for watching ads; they are held back for a while after the
 * first registration.
 */
public final class AdRewardTypes {
    public static final Set IDS;

    static {
        // Built once at class load. Enum types that share a taskId collapse into one entry.
        HashSet ids = new HashSet();
        for (OfferTypes type : OfferTypes.values()) {
            if (type.adReward) {
                ids.add(type.taskId);
            }
        }
        // Read-only, so callers cannot change the set.
        IDS = Collections.unmodifiableSet(ids);
    }

    private AdRewardTypes() {
    }
}
