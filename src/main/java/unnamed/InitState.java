/*
 * Five states listed from NOT_INITIALIZED to SHOWING; ENTRIES exposes them as Kotlin EnumEntries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InitState {
    NOT_INITIALIZED,
    INITIALIZING,
    LOADING,
    READY,
    SHOWING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(InitState.values());
}
