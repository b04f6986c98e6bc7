package unnamed;

/**
 * The font-file form of a family resource, as opposed to a provider request.
 */
public final class FontFilesFamily
        implements FontFamilyResult {
    /**
     * The array is stored as passed in, with no copy.
     */
    public final FontEntry[] entries;

    public FontFilesFamily(FontEntry[] entries) {
        this.entries = entries;
    }
}
