package unnamed;

import androidx.core.provider.FontsContractCompat;

/**
 * Result of asking a font provider for fonts: a status code and the fonts found
 * (FontsContractCompat.FontFamilyResult).
 */
public final class ProtoEncoder extends FontsContractCompat.FontFamilyResult {
    /** The middle argument is the compiled default-argument mask; it carries no setting. */
    public ProtoEncoder(int statusCode, int mask, FontsContractCompat.FontInfo[] fonts) {
        // mask is dropped; only the status code and fonts reach the base result.
        super(statusCode, fonts);
    }
}
