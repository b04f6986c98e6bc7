package unnamed;

public enum LookupMethod {
   API_LIST,
   DOH,
   GITHUB;

   /**
    * Fixed list of all constants, in declaration order.
    */
   private static final EnumEntries ENTRIES = new EnumEntriesList(values());
}
