package unnamed;

/**
 * A parsed font-family resource: either a provider request or a list of font files
 * (FontResourcesParserCompat.FamilyResourceEntry).
 */
public interface FontFamilyResult {
}
