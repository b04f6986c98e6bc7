package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The checklist items of a "task1" quest. Progress is stored by name under
 * QUEST_PROGRESS_<offerId>; the quest is complete once every item is marked.
 */
public enum QuestKind {
    /**
     * Progress is stored by these names; renaming a constant orphans saved progress.
     */
    REFRESH_SERVERS,
    SPEED_TEST,
    OPEN_SUPPORT;

    private static final List ALL = Collections.unmodifiableList(Arrays.asList(values()));

    public static List all() {
        return ALL;
    }
}
