/*
 * Enumerates three lookup methods, and ENTRIES caches their Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LookupMethod {
   API_LIST,
   DOH,
   GITHUB;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
