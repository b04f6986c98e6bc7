package unnamed;

import android.net.Uri;

import androidx.core.provider.FontsContractCompat;

/** One font file returned by a font provider; resultCode 0 means it is usable. */
public final class FontResult {
    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    public final int resultCode;

    /**
     * Values are kept exactly as the provider reported them.
     */
    public FontResult(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }

    /**
     * Builds a new library object with the same fields on every call.
     */
    public FontsContractCompat.FontInfo toFontInfo() {
        return new FontsContractCompat.FontInfo(uri, ttcIndex, weight, italic, resultCode);
    }
}
