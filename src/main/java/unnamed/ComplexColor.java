package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

import androidx.core.content.res.ComplexColorCompat;

/**
 * A color that is a plain value, a state list or a gradient shader (ComplexColorCompat).
 */
public final class ComplexColor {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public int color;

    public ComplexColor(Shader shader, ColorStateList colorStateList, int color, int unused) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /** Inflates a color or gradient resource through ComplexColorCompat; null when it fails. */
    public static ComplexColor inflate(Resources resources, int resId, Resources.Theme theme) {
        ComplexColorCompat compat = ComplexColorCompat.inflate(resources, resId, theme);
        if (compat == null) {
            return null;
        }
        // The state list is always null here, so a non-gradient color keeps only its default color
        // value.
        return new ComplexColor(compat.getShader(), null, compat.getColor(), 0);
    }

    public boolean isGradient() {
        // Only a shader counts as a gradient, and a state list alone does not.
        return shader != null;
    }
}
