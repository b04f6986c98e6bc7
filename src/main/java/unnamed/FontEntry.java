package unnamed;

/**
 * One <font> of a font-family resource (FontResourcesParserCompat.FontFileResourceEntry).
 */
public final class FontEntry {
    public final int weight;
    /**
     * Index of the face inside a font collection file.
     */
    public final int ttcIndex;
    public final int resourceId;
    public final String variationSettings;
    public final String fileName;
    public final boolean italic;

    /**
     * Values are stored as given; weight and ttcIndex are not range-checked.
     */
    public FontEntry(int weight, int ttcIndex, int resourceId, String variationSettings, String fileName, boolean italic) {
        this.weight = weight;
        this.ttcIndex = ttcIndex;
        this.resourceId = resourceId;
        this.variationSettings = variationSettings;
        this.fileName = fileName;
        this.italic = italic;
    }
}
