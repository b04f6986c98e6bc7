/*
 * Selection modes, each carrying a fixed storage key string.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelectionMode {
    /**
     * Each key currently matches its constant's name, but it is stored as a separate string, so
     * renaming a constant does not change the persisted key unless the string is changed too.
     */
    ALL("ALL"),
    SELECTED_ONLY("SELECTED_ONLY"),
    ALL_EXCEPT("ALL_EXCEPT");

    /**
     * Built once from values() in declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SelectionModeCompanion Companion = new SelectionModeCompanion();
    private final String storageKey;

    SelectionMode(String storageKey) {
        this.storageKey = storageKey;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getStorageKey() {
        return this.storageKey;
    }
}
