package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/** Builds a Typeface from font provider results (androidx.core's FontsContractCompat). */
public final class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** A typeface from fonts (the best match for style is chosen), or null when none loads. */
    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        // fonts must be non-null; an empty array gives an empty info array.
        FontsContractCompat.FontInfo[] infos = new FontsContractCompat.FontInfo[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            infos[i] = fonts[i].toFontInfo();
        }
        // A null cancellation signal means the build cannot be cancelled.
        Typeface typeface = FontsContractCompat.buildTypeface(context, null, infos);
        // A null result passes through. Style 0 (Typeface.NORMAL) keeps the built typeface; any
        // other style derives a variant.
        return typeface == null || style == 0 ? typeface : Typeface.create(typeface, style);
    }
}
