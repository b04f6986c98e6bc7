package com.example.gofetch.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ConstellationRenderer;
import unnamed.ConstellationSpec;
import unnamed.SizeScale;

/**
 * The main screen's backdrop: ConstellationRenderer draws the theme at the density into a bitmap
 * of the view's size, which is redrawn when the size, theme or density changes.
 */
public final class NeonConstellationBackgroundView extends View {
    public static final int DEFAULT_VALUE = 0;

    private ConstellationSpec theme = ConstellationSpec.NEON;
    private SizeScale density = SizeScale.NORMAL;
    private Bitmap bitmap;

    public NeonConstellationBackgroundView(Context context) {
        super(context);
    }

    public NeonConstellationBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstellationSpec getTheme() {
        return theme;
    }

    public SizeScale getDensity() {
        return density;
    }

    public void setThemeAndDensity(ConstellationSpec theme, SizeScale density) {
        // Skips rendering only when nothing changed and a bitmap exists. A null bitmap, e.g. from
        // a zero size, always renders again.
        if (theme == this.theme && density == this.density && bitmap != null) {
            return;
        }
        this.theme = theme;
        this.density = density;
        // Before layout the size is 0 and no bitmap is made; onSizeChanged renders once the size
        // is known.
        render(getWidth(), getHeight());
    }

    /** Draws the theme whose star colours are these "#RRGGBB" values (kept when none has them). */
    public void setColors(String primaryColor, String secondaryColor) {
        for (ConstellationSpec spec : ConstellationSpec.values()) {
            // The first theme in values() order whose two colours match, ignoring case, wins.
            if (primaryColor.equalsIgnoreCase(spec.getPrimaryColor()) && secondaryColor.equalsIgnoreCase(spec.getSecondaryColor())) {
                setThemeAndDensity(spec, density);
                return;
            }
        }
    }

    /** dp to pixels at this view's display density. */
    public float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        render(w, h);
    }

    private void render(int width, int height) {
        // A zero width or height gives no bitmap, and onDraw then draws nothing.
        bitmap = width > 0 && height > 0
                ? (Bitmap) new ConstellationRenderer(this, theme, density, width, height).invoke() : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Drawn unscaled at the top-left; the bitmap was rendered at the view's own size.
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
    }
}
