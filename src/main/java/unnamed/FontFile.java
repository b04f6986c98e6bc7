package unnamed;

import android.net.Uri;

import androidx.core.provider.FontsContractCompat;

/**
 * One font file offered by a font provider (FontsContractCompat.FontInfo).
 */
public final class FontFile extends FontsContractCompat.FontInfo {
    /**
     * Arguments pass straight to FontInfo; resultCode 0 means the file is usable.
     */
    public FontFile(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        super(uri, ttcIndex, weight, italic, resultCode);
    }
}
