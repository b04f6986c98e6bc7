package unnamed;

import androidx.core.provider.FontRequest;

/**
 * A font family fetched from a font provider (FontResourcesParserCompat.ProviderResourceEntry).
 */
public final class ProviderFamily implements FontFamilyResult {
    public final FontRequest request;
    public final int strategy;
    public final int timeoutMs;
    /**
     * Every field is stored as given, with no range or null check. timeoutMs is in milliseconds.
     */
    public final String systemFontFamilyName;

    public ProviderFamily(FontRequest request, int strategy, int timeoutMs, String systemFontFamilyName) {
        this.request = request;
        this.strategy = strategy;
        this.timeoutMs = timeoutMs;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
