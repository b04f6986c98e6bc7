package com.example.gofetch.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.gofetchsecure.app.R;

import java.util.Random;

/**
 * The main screen's backdrop: a dark gradient with a star field whose nearby stars are joined
 * into constellations. The theme picks the colours, the density how many stars there are. The
 * picture is seeded from the theme id, so a theme always looks the same.
 */
public final class NeonConstellationBackgroundView extends View {
    public static final String DEFAULT_THEME = "neon";
    public static final String DEFAULT_DENSITY = "normal";

    /** Theme ids, their names, and background / primary / secondary colours. */
    public static final String[] THEME_IDS = {"neon", "aurora", "sunset", "mono"};
    public static final int[] THEME_NAMES = {
            R.string.background_theme_neon, R.string.background_theme_aurora,
            R.string.background_theme_sunset, R.string.background_theme_mono};
    private static final String[][] THEME_COLORS = {
            {"#0B0F2A", "#2D6BFF", "#FF2E9A"},
            {"#061A1F", "#2EE6A6", "#6B8CFF"},
            {"#1E0B1A", "#FF8A3D", "#FF2E9A"},
            {"#101114", "#E4E7F5", "#6B7280"}};
    public static final String[] DENSITY_IDS = {"normal", "dense", "insane"};
    public static final int[] DENSITY_NAMES = {
            R.string.background_density_normal, R.string.background_density_dense,
            R.string.background_density_insane};
    private static final int[] DENSITY_FACTORS = {1, 3, 5};
    /** The star density factor a view starts with (NORMAL). */
    public static final int DEFAULT_VALUE = 1;

    private final Paint fillPaint = new Paint();
    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int themeIndex;
    private int densityFactor = 1;
    // Colours set by a screen that draws the backdrop in its own palette; null keeps the theme's.
    private String customPrimary;
    private String customSecondary;

    public NeonConstellationBackgroundView(Context context) {
        super(context);
    }

    public NeonConstellationBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int themeIndex(String themeId) {
        for (int i = 0; i < THEME_IDS.length; i++) {
            if (THEME_IDS[i].equals(themeId)) return i;
        }
        return 0;
    }

    public static int densityIndex(String densityId) {
        for (int i = 0; i < DENSITY_IDS.length; i++) {
            if (DENSITY_IDS[i].equals(densityId)) return i;
        }
        return 0;
    }

    /** Unknown ids fall back to the default theme and density. */
    public void applyTheme(String themeId, String densityId) {
        int theme = themeIndex(themeId);
        int density = DENSITY_FACTORS[densityIndex(densityId)];
        if (theme != themeIndex || density != densityFactor) {
            themeIndex = theme;
            densityFactor = density;
            invalidate();
        }
    }

    /** dp to pixels at this view's display density. */
    public float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /** Draws with these "#RRGGBB" colours instead of the theme's star colours. */
    public void setColors(String primaryColor, String secondaryColor) {
        customPrimary = primaryColor;
        customSecondary = secondaryColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        String[] colors = THEME_COLORS[themeIndex];
        int background = Color.parseColor(colors[0]);
        int primary = Color.parseColor(customPrimary != null ? customPrimary : colors[1]);
        int secondary = Color.parseColor(customSecondary != null ? customSecondary : colors[2]);

        fillPaint.setShader(new LinearGradient(0, 0, 0, height, background,
                androidx.core.graphics.ColorUtils.blendARGB(background, primary, 0.18f), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, fillPaint);

        Random random = new Random(THEME_IDS[themeIndex].hashCode());
        float density = getResources().getDisplayMetrics().density;
        int count = 24 * densityFactor;
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = random.nextFloat() * width;
            ys[i] = random.nextFloat() * height;
        }
        // Each star is joined to its nearest later neighbour when that one is close enough.
        float maxLink = Math.min(width, height) / 4f;
        linePaint.setStrokeWidth(density);
        for (int i = 0; i < count; i++) {
            int nearest = -1;
            float best = maxLink;
            for (int j = i + 1; j < count; j++) {
                float d = (float) Math.hypot(xs[i] - xs[j], ys[i] - ys[j]);
                if (d < best) {
                    best = d;
                    nearest = j;
                }
            }
            if (nearest >= 0) {
                linePaint.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(i % 2 == 0 ? primary : secondary, 70));
                canvas.drawLine(xs[i], ys[i], xs[nearest], ys[nearest], linePaint);
            }
        }
        for (int i = 0; i < count; i++) {
            int color = i % 3 == 0 ? secondary : primary;
            float radius = density * (1f + random.nextFloat() * 1.5f);
            starPaint.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, 60));
            canvas.drawCircle(xs[i], ys[i], radius * 3f, starPaint);
            starPaint.setColor(color);
            canvas.drawCircle(xs[i], ys[i], radius, starPaint);
        }
    }
}
