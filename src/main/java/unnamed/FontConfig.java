package unnamed;

/** The emoji font configuration: the loader that fetches the font metadata. */
public final class FontConfig {
    /**
     * Its executor is created on the first load and dropped again in cleanUp.
     */
    public final FontMetadataLoader loader;

    public FontConfig(FontMetadataLoader loader) {
        this.loader = loader;
    }
}
