/*
 * Paints a neon constellation backdrop into a new ARGB_8888 bitmap of the given size and returns
 * it from invoke. It first fills the spec's background color. If both the primary and secondary
 * colors are set, it seeds a generator from the spec id and draws three layers in order: soft
 * radial glow blobs, clusters of points joined by a random walk with extra links and an anchor
 * glow, then small sparkle crosses. ShapeStyle supplies the counts, ranges, alphas and scales, the
 * SizeScale layout multiplies counts and the link chance, and sizes given in dp go through the
 * view's dpToPx.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.example.gofetch.background.NeonConstellationBackgroundView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ConstellationRenderer implements Function0 {

    public final ConstellationSpec theme;

    /**
     * Supplies the multipliers for blob, cluster and sparkle counts and a boost added to the extra
     * link chance.
     */
    public final SizeScale layout;

    /**
     * Bitmap size in pixels; every random position is scaled by width and height.
     */
    public final int width;

    public final int height;

    public final NeonConstellationBackgroundView view;

    public ConstellationRenderer(
            NeonConstellationBackgroundView view,
            ConstellationSpec theme,
            SizeScale layout,
            int width,
            int height) {
        this.view = view;
        this.theme = theme;
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke() {
        int glowColor;
        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        bitmap.getClass();
        Canvas canvas = new Canvas(bitmap);
        ConstellationSpec spec = this.theme;
        canvas.drawColor(Color.parseColor(spec.getBackgroundColor()));

        String primaryColor = spec.getPrimaryColor();
        String secondaryColor = spec.getSecondaryColor();
        // Without both accent colors, only the background is painted and the bitmap is returned as
        // it is.
        if (primaryColor == null || secondaryColor == null) {
            return bitmap;
        }
        int primary = Color.parseColor(primaryColor);
        int secondary = Color.parseColor(secondaryColor);
        ShapeStyle shapeStyle = spec.getShapeStyle();
        // The generator is seeded from the spec id, so the same spec always draws the same picture.
        final long seed = spec.getId().hashCode();
        // The hash is an int widened to long, so seedHigh is 0 for a non-negative hash and -1 for
        // a negative one, while seedLow carries the hash itself.
        final int seedLow = (int) seed;
        final int seedHigh = (int) (seed >> 32);
        final int seedInverse = ~seedLow;
        final SeededRandom seededRandom = new SeededRandom();
        seededRandom.stateA = seedLow;
        seededRandom.stateB = seedHigh;
        seededRandom.stateC = 0;
        seededRandom.stateD = 0;
        seededRandom.stateE = seedInverse;
        seededRandom.counter = (seedLow << 10) ^ (seedHigh >>> 4);
        if ((seedHigh | seedLow | seedInverse) == 0) {
            ArgumentChecks.illegalArgument("Initial state must have at least one non-zero element.");
            return null;
        }
        // The first 64 outputs are thrown away before any drawing value is taken. Every later draw
        // uses values in a fixed order, so adding, removing or reordering a draw anywhere below
        // changes the whole picture for the same spec.
        for (int draw = 0; draw < 64; draw++) {
            seededRandom.nextRaw();
        }
        // Example: a style glow blob count of 3 with a multiplier of 2 gives 6 blobs.
        int glowBlobCount = shapeStyle.getGlowBlobCount() * this.layout.getGlowBlobMultiplier();
        for (int blob = 0; blob < glowBlobCount; blob++) {
            float blobX = (seededRandom.nextFloat() * this.width) + 0;
            // Blob centres stay in the top 90 percent of the height.
            float blobY = (this.height * seededRandom.nextFloat() * 0.9f) + 0;
            float glowBlobRadiusFactor = (this.width * shapeStyle.getGlowBlobRadiusFactor()) + 0;
            // The radius is the width times the style factor times a random 0.7 to 1.3; with a
            // width of 1000 and a factor of 0.3, that is 210 to 390 pixels.
            float glowRadius = (seededRandom.nextFloat() * 0.6f + 0.7f) * glowBlobRadiusFactor + 0;
            boolean usePrimary = seededRandom.nextBoolean();
            if (usePrimary) {
                glowColor = primary;
            } else {
                glowColor = secondary;
            }
            int glowBlobAlpha = shapeStyle.getGlowBlobAlpha() + 0;
            Paint paint = new Paint(1);
            // The gradient runs from the blob alpha at the centre to full transparency at the
            // radius in the same RGB, so each circle fades out with no hard edge.
            paint.setShader(
                    new RadialGradient(
                            blobX, blobY, glowRadius,
                            Color.argb(
                                    glowBlobAlpha,
                                    Color.red(glowColor),
                                    Color.green(glowColor),
                                    Color.blue(glowColor)),
                            Color.argb(
                                    0,
                                    Color.red(glowColor),
                                    Color.green(glowColor),
                                    Color.blue(glowColor)),
                            Shader.TileMode.CLAMP));
            canvas.drawCircle(blobX, blobY, glowRadius, paint);
        }

        float connectionProbability = shapeStyle.getExtraConnectionProbability()
                + this.layout.getExtraConnectionBoost();
        // The link chance is capped at 0.7; for example, 0.5 plus a boost of 0.3 becomes 0.7.
        final float linkProbability = connectionProbability > 0.7f ? 0.7f : connectionProbability;
        final IntRange clusterCountRange = shapeStyle.getClusterCountRange();
        clusterCountRange.getClass();
        int clusterCount;
        // When RandomRanges rejects the range with IllegalArgumentException, the failure surfaces
        // as NoSuchElementException with the same message; the same holds for the point count
        // below.
        try {
            clusterCount = RandomRanges.nextInt(seededRandom, clusterCountRange);
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        int countScale = clusterCount * this.layout.getCountMultiplier();
        for (int cluster = 0; cluster < countScale; cluster++) {
            float x = (seededRandom.nextFloat() * this.width) + 0;
            // Cluster starts stay in the top 85 percent of the height.
            float y = (this.height * seededRandom.nextFloat() * 0.85f) + 0;
            final IntRange clusterPointCountRange = shapeStyle.getClusterPointCountRange();
            clusterPointCountRange.getClass();
            int pointCountDraw;
            try {
                pointCountDraw = RandomRanges.nextInt(seededRandom, clusterPointCountRange);
            } catch (IllegalArgumentException e) {
                throw new NoSuchElementException(e.getMessage());
            }
            int pointCount = pointCountDraw + 0;
            boolean usePrimary = seededRandom.nextBoolean();
            int color;
            if (usePrimary) {
                color = primary;
            } else {
                color = secondary;
            }
            // Walk lines use alpha 45 at 1 dp, and the fainter extra links use alpha 28 at 0.75
            // dp, both in the cluster's color.
            Paint linePaint = new Paint(1);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(view.dpToPx(1.0f));
            linePaint.setColor(Color.argb(45, Color.red(color), Color.green(color), Color.blue(color)));
            Paint linkPaint = new Paint(1);
            linkPaint.setStyle(Paint.Style.STROKE);
            linkPaint.setStrokeWidth(view.dpToPx(0.75f));
            linkPaint.setColor(Color.argb(28, Color.red(color), Color.green(color), Color.blue(color)));
            Paint dotPaint = new Paint(1);
            dotPaint.setStyle(Paint.Style.FILL);
            ArrayList points = CollectionsKt.arrayListOf(new BoxedPoint(Float.valueOf(x), Float.valueOf(y)));
            // The start point is already in the list, so pointCount - 1 steps give pointCount
            // points in total; a count of 1 or less draws a single point.
            int steps = pointCount - 1;
            int step = 0;
            while (step < steps) {
                // Each step picks a direction between 0 and 2π and a length of 26 to 60 dp. It
                // then clamps the end into the bitmap so points never leave it, and the next step
                // starts from the clamped point.
                float angle = seededRandom.nextFloat() * 6.2831855f;
                float minLength = view.dpToPx(26.0f) + 0;
                float length = (view.dpToPx(34.0f) * seededRandom.nextFloat()) + minLength;
                float rawX = (((float) Math.cos(angle)) * length) + x + 0;
                float rawY = (((float) Math.sin(angle)) * length) + y + 0;
                float nextX = RangesKt.coerceIn(rawX, 0.0f, this.width);
                float nextY = RangesKt.coerceIn(rawY, 0.0f, this.height);
                canvas.drawLine(x, y, nextX, nextY, linePaint);
                points.add(new BoxedPoint(Float.valueOf(nextX), Float.valueOf(nextY)));
                step++;
                x = nextX;
                y = nextY;
            }
            // Extra links need at least three points. Each point, with probability
            // linkProbability, picks a random partner; the same or a neighbouring index is
            // skipped, since the walk already joins neighbours.
            if (points.size() > 2) {
                int size = points.size();
                for (int index = 0; index < size; index++) {
                    // nextInt is drawn only when the chance passes, so the number of generator
                    // values used here varies from cluster to cluster.
                    if (seededRandom.nextFloat() < linkProbability) {
                        int other = seededRandom.nextInt(0, points.size());
                        if (other != index && Math.abs(other - index) > 1) {
                            BoxedPoint from = (BoxedPoint) points.get(index);
                            float fromX = ((Number) from.first).floatValue();
                            float fromY = ((Number) from.second).floatValue();
                            BoxedPoint to = (BoxedPoint) points.get(other);
                            canvas.drawLine(fromX, fromY, ((Number) to.first).floatValue(), ((Number) to.second).floatValue(), linkPaint);
                        }
                    }
                }
            }
            // Dots are drawn after all lines, so they sit on top of them.
            Iterator it = points.iterator();
            while (it.hasNext()) {
                BoxedPoint point = (BoxedPoint) it.next();
                float pointX = ((Number) point.first).floatValue();
                float pointY = ((Number) point.second).floatValue();
                dotPaint.setColor(Color.argb(70, Color.red(color), Color.green(color), Color.blue(color)));
                canvas.drawCircle(pointX, pointY, view.dpToPx(1.5f), dotPaint);
            }
            // One random point of the cluster receives the anchor glow.
            BoxedPoint anchor = (BoxedPoint) CollectionsKt.random(points, seededRandom);
            float anchorX = ((Number) anchor.first).floatValue();
            float anchorY = ((Number) anchor.second).floatValue();
            final float anchorGlowScale = shapeStyle.getAnchorGlowScale();
            Paint glowPaint = new Paint(1);
            glowPaint.setStyle(Paint.Style.FILL);
            // Four stacked discs run from 12 dp at alpha 14 down to 1.5 dp at alpha 100, each
            // scaled by anchorGlowScale; drawing the widest and faintest first leaves the bright
            // core on top.
            Iterator rings = CollectionsKt.listOf(
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(12.0f) * anchorGlowScale), 14),
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(7.0f) * anchorGlowScale), 26),
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(4.0f) * anchorGlowScale), 42),
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(1.5f) * anchorGlowScale), 100)).iterator();
            while (rings.hasNext()) {
                BoxedPoint ring = (BoxedPoint) rings.next();
                float radius = ((Number) ring.first).floatValue();
                int alpha = ((Number) ring.second).intValue();
                glowPaint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                canvas.drawCircle(anchorX, anchorY, radius, glowPaint);
            }
        }

        // The sparkle count scales with the area measured in 130 dp squares. Example: a 1080 by
        // 1920 bitmap where 130 dp is 390 px holds 2073600 / 152100 ≈ 13.6 squares; with a density
        // factor of 1 and a multiplier of 1, that truncates to 13, inside the clamp of 4 to 90
        // times the multiplier.
        float unitArea = view.dpToPx(130.0f) * view.dpToPx(130.0f);
        final int sparkleCount = RangesKt.coerceIn(
                (int) (((this.width * this.height) / unitArea)
                        * shapeStyle.getSparkleDensityFactor()
                        * this.layout.getCountMultiplier()),
                4,
                90 * this.layout.getCountMultiplier());
        for (int sparkle = 0; sparkle < sparkleCount; sparkle++) {
            float sparkleX = seededRandom.nextFloat() * this.width;
            float sparkleY = seededRandom.nextFloat() * this.height;
            float minArm = view.dpToPx(2.0f) + 0;
            // Each arm reaches 2 to 5 dp from the centre.
            float arm = view.dpToPx(3.0f) * seededRandom.nextFloat() + minArm;
            boolean usePrimary = seededRandom.nextBoolean();
            int color = usePrimary ? primary : secondary;
            // The cross alpha falls between 40 and 94.
            int crossAlpha = seededRandom.nextInt(0, 55) + 40;
            Paint crossPaint = new Paint(1);
            crossPaint.setStyle(Paint.Style.STROKE);
            crossPaint.setStrokeWidth(view.dpToPx(1.0f));
            crossPaint.setStrokeCap(Paint.Cap.ROUND);
            crossPaint.setColor(Color.argb(crossAlpha, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawLine(sparkleX - arm, sparkleY, sparkleX + arm, sparkleY, crossPaint);
            canvas.drawLine(sparkleX, sparkleY - arm, sparkleX, sparkleY + arm, crossPaint);
            Paint centerPaint = new Paint(1);
            centerPaint.setStyle(Paint.Style.FILL);
            // The centre dot is 1.6 times as opaque as the cross; for example, 50 becomes 80.
            int centerAlpha = (int) (((crossAlpha - 0) * 1.6f) + 0.0f);
            if (centerAlpha > 255) {
                centerAlpha = 255;
            }
            centerPaint.setColor(Color.argb(centerAlpha, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawCircle(sparkleX, sparkleY, view.dpToPx(1.0f), centerPaint);
        }
        return bitmap;
    }
}
