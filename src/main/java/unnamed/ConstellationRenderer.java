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

/**
 * Renders a seeded constellation background into a new bitmap of the given width and height: glow
 * blobs, then clustered point chains with extra links and anchor glows, then sparkles.
 */
public final class ConstellationRenderer implements Function0 {

    public final ConstellationSpec theme;

    public final SizeScale layout;

    public final int width;

    public final int height;

    public final NeonConstellationBackgroundView view;

    public ConstellationRenderer(
            NeonConstellationBackgroundView neonConstellationBackgroundView,
            ConstellationSpec constellationSpec,
            SizeScale sizeScale,
            int i2,
            int i3) {
        this.view = neonConstellationBackgroundView;
        this.theme = constellationSpec;
        this.layout = sizeScale;
        this.width = i2;
        this.height = i3;
    }

    @Override
    public final Object invoke() {
        int id;
        int i = NeonConstellationBackgroundView.DEFAULT_VALUE;
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        bitmapCreateBitmap.getClass();
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        ConstellationSpec constellationSpec = this.theme;
        // The background fill happens before the colour check, so a spec without both colours
        // still yields a plain filled bitmap.
        canvas.drawColor(Color.parseColor(constellationSpec.getBackgroundColor()));

        String primaryColor = constellationSpec.getPrimaryColor();
        String secondaryColor = constellationSpec.getSecondaryColor();
        if (primaryColor == null || secondaryColor == null) {
            return bitmapCreateBitmap;
        }
        int iParseColor = Color.parseColor(primaryColor);
        int iParseColor2 = Color.parseColor(secondaryColor);
        ShapeStyle shapeStyle = constellationSpec.getShapeStyle();
        // The generator is seeded from the spec id, so the same spec always draws the same picture.
        final long hashCode = constellationSpec.getId().hashCode();
        // The low and high 32 bits of the long seed fill separate state words; since the value
        // comes from an int hashCode, the high word is just its sign extension (0 or -1).
        final int seedLow = (int) hashCode;
        final int seedHigh = (int) (hashCode >> 32);
        final int seedInverse = ~seedLow;
        final SeededRandom seededRandom = new SeededRandom();
        seededRandom.stateA = seedLow;
        seededRandom.stateB = seedHigh;
        seededRandom.stateC = 0;
        seededRandom.stateD = 0;
        seededRandom.stateE = seedInverse;
        seededRandom.counter = (seedLow << 10) ^ (seedHigh >>> 4);
        // seedInverse is the bitwise complement of seedLow, so seedLow and seedInverse can never
        // both be zero and this branch cannot be taken.
        if ((seedHigh | seedLow | seedInverse) == 0) {
            ArgumentChecks.illegalArgument("Initial state must have at least one non-zero element.");
            return null;
        }
        // Sixty-four discarded draws mix the seed before any value is used; changing this count
        // changes every picture drawn for existing specs.
        for (int i2 = 0; i2 < 64; i2++) {
            seededRandom.nextRaw();
        }
        // The draw order below is fixed; adding, removing or reordering any nextFloat, nextBoolean
        // or nextInt call shifts every later value and changes the whole image.
        int glowBlobCount = shapeStyle.getGlowBlobCount() * this.layout.getGlowBlobMultiplier();
        for (int i3 = 0; i3 < glowBlobCount; i3++) {
            float floatValue = (((Number) seededRandom.nextFloat()).floatValue() * this.width) + 0;
            // Blob centres stay in the top 90% of the height; for example, with a height of 1000
            // the largest y is 900.
            float floatValue2 = (this.height * ((Number) seededRandom.nextFloat()).floatValue() * 0.9f) + 0;
            float glowBlobRadiusFactor = (this.width * shapeStyle.getGlowBlobRadiusFactor()) + 0;
            // The radius is 0.7 to 1.3 times the base factor; with width 1000 and factor 0.3 that
            // is 210 to 390 px.
            float glowRadius = (((Number) seededRandom.nextFloat()).floatValue() * 0.6f + 0.7f) * glowBlobRadiusFactor + 0;
            boolean zNextBoolean = seededRandom.nextBoolean();
            if (zNextBoolean) {
                id = iParseColor;
            } else {
                id = iParseColor2;
            }
            int glowBlobAlpha = shapeStyle.getGlowBlobAlpha() + 0;
            Paint paint = new Paint(1);
            paint.setShader(
                    new RadialGradient(
                            floatValue, floatValue2, glowRadius,
                            Color.argb(
                                    glowBlobAlpha,
                                    Color.red(id),
                                    Color.green(id),
                                    Color.blue(id)),
                            Color.argb(
                                    0,
                                    Color.red(id),
                                    Color.green(id),
                                    Color.blue(id)),
                            Shader.TileMode.CLAMP));
            canvas.drawCircle(floatValue, floatValue2, glowRadius, paint);
        }

        float connectionProbability = shapeStyle.getExtraConnectionProbability()
                + this.layout.getExtraConnectionBoost();
        // The extra-link probability is capped at 0.7, so a large bias can never link every point.
        final float f = connectionProbability > 0.7f ? 0.7f : connectionProbability;
        final IntRange clusterCountRange = shapeStyle.getClusterCountRange();
        clusterCountRange.getClass();
        int uniform;
        try {
            uniform = RandomRanges.nextInt(seededRandom, clusterCountRange);
        } catch (IllegalArgumentException e) {
            // An invalid range is rethrown as NoSuchElementException, so callers see one exception
            // type for a bad cluster count.
            throw new NoSuchElementException(e.getMessage());
        }
        int countScale = uniform * this.layout.getCountMultiplier();
        for (int i5 = 0; i5 < countScale; i5++) {
            float floatValue3 = (((Number) seededRandom.nextFloat()).floatValue() * this.width) + 0;
            // Cluster starts use only the top 85% of the height.
            float floatValue4 = (this.height * ((Number) seededRandom.nextFloat()).floatValue() * 0.85f) + 0;
            final IntRange clusterPointCountRange = shapeStyle.getClusterPointCountRange();
            clusterPointCountRange.getClass();
            int uniform2;
            try {
                uniform2 = RandomRanges.nextInt(seededRandom, clusterPointCountRange);
            } catch (IllegalArgumentException e) {
                throw new NoSuchElementException(e.getMessage());
            }
            int i7 = uniform2 + 0;
            boolean zNextBoolean2 = seededRandom.nextBoolean();
            int id2;
            if (zNextBoolean2) {
                id2 = iParseColor;
            } else {
                id2 = iParseColor2;
            }
            Paint paint2 = new Paint(1);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(view.dpToPx(1.0f));
            paint2.setColor(Color.argb(45, Color.red(id2), Color.green(id2), Color.blue(id2)));
            Paint paint3 = new Paint(1);
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setStrokeWidth(view.dpToPx(0.75f));
            paint3.setColor(Color.argb(28, Color.red(id2), Color.green(id2), Color.blue(id2)));
            Paint paint4 = new Paint(1);
            paint4.setStyle(Paint.Style.FILL);
            ArrayList arrayListAsMutableList = CollectionsKt.arrayListOf(new BoxedPoint(Float.valueOf(floatValue3), Float.valueOf(floatValue4)));
            // The start point is already in the list, so i7 - 1 steps give i7 points in total; a
            // count of 1 or less draws a single point.
            int i9 = i7 - 1;
            int i10 = 0;
            while (i10 < i9) {
                float fFloatValue = ((Number) seededRandom.nextFloat()).floatValue() * 6.2831855f;
                float fDpToPx = view.dpToPx(26.0f) + 0;
                // Step length is 26 to 60 dp along a random angle in [0, 2π).
                float fDpToPx2 = (view.dpToPx(34.0f) * ((Number) seededRandom.nextFloat()).floatValue()) + fDpToPx;
                float rawX = (((float) Math.cos(fFloatValue)) * fDpToPx2) + floatValue3 + 0;
                float rawY = (((float) Math.sin(fFloatValue)) * fDpToPx2) + floatValue4 + 0;
                // Clamping keeps each point on the bitmap, and the next step begins from the
                // clamped point, so chains bend along the edges.
                float fClamp = RangesKt.coerceIn(rawX, 0.0f, this.width);
                float fClamp2 = RangesKt.coerceIn(rawY, 0.0f, this.height);
                canvas.drawLine(floatValue3, floatValue4, fClamp, fClamp2, paint2);
                arrayListAsMutableList.add(new BoxedPoint(Float.valueOf(fClamp), Float.valueOf(fClamp2)));
                i10++;
                floatValue3 = fClamp;
                floatValue4 = fClamp2;
            }
            // With two points or fewer there is no pair more than one index apart, so the
            // extra-link pass is skipped.
            if (arrayListAsMutableList.size() > 2) {
                int size = arrayListAsMutableList.size();
                for (int i12 = 0; i12 < size; i12++) {
                    if (((Number) seededRandom.nextFloat()).floatValue() < f) {
                        int iNextInt = seededRandom.nextInt(0, arrayListAsMutableList.size());
                        // Neighbours are skipped because the chain already joins them; the first
                        // check is implied by the second.
                        if (iNextInt != i12 && Math.abs(iNextInt - i12) > 1) {
                            BoxedPoint boxedPoint = (BoxedPoint) arrayListAsMutableList.get(i12);
                            float floatValue5 = ((Number) boxedPoint.first).floatValue();
                            float floatValue6 = ((Number) boxedPoint.second).floatValue();
                            BoxedPoint boxedPoint2 = (BoxedPoint) arrayListAsMutableList.get(iNextInt);
                            canvas.drawLine(floatValue5, floatValue6, ((Number) boxedPoint2.first).floatValue(), ((Number) boxedPoint2.second).floatValue(), paint3);
                        }
                    }
                }
            }
            Iterator it = arrayListAsMutableList.iterator();
            while (it.hasNext()) {
                BoxedPoint boxedPoint3 = (BoxedPoint) it.next();
                float floatValue7 = ((Number) boxedPoint3.first).floatValue();
                float floatValue8 = ((Number) boxedPoint3.second).floatValue();
                paint4.setColor(Color.argb(70, Color.red(id2), Color.green(id2), Color.blue(id2)));
                canvas.drawCircle(floatValue7, floatValue8, view.dpToPx(1.5f), paint4);
            }
            // One random point of the cluster gets the layered anchor glow.
            BoxedPoint boxedPoint4 = (BoxedPoint) CollectionsKt.random(arrayListAsMutableList, seededRandom);
            float floatValue9 = ((Number) boxedPoint4.first).floatValue();
            float floatValue10 = ((Number) boxedPoint4.second).floatValue();
            final float anchorGlowScale = shapeStyle.getAnchorGlowScale();
            Paint paint5 = new Paint(1);
            paint5.setStyle(Paint.Style.FILL);
            // Four rings drawn from largest and faintest (alpha 14) to smallest and solid (alpha
            // 100), so the smaller rings paint over the larger.
            Iterator it2 = CollectionsKt.listOf(
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(12.0f) * anchorGlowScale), 14),
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(7.0f) * anchorGlowScale), 26),
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(4.0f) * anchorGlowScale), 42),
                    new BoxedPoint(
                            Float.valueOf(view.dpToPx(1.5f) * anchorGlowScale), 100)).iterator();
            while (it2.hasNext()) {
                BoxedPoint boxedPoint5 = (BoxedPoint) it2.next();
                float floatValue11 = ((Number) boxedPoint5.first).floatValue();
                int iIntValue = ((Number) boxedPoint5.second).intValue();
                paint5.setColor(Color.argb(iIntValue, Color.red(id2), Color.green(id2), Color.blue(id2)));
                canvas.drawCircle(floatValue9, floatValue10, floatValue11, paint5);
            }
        }

        // The area unit is a 130 dp square; for example, 100 such squares at density factor 0.5
        // and scale 1 give 50 sparkles, clamped to 4..90 times the count scale.
        float fDpToPx3 = view.dpToPx(130.0f) * view.dpToPx(130.0f);
        final int iClampInt = RangesKt.coerceIn(
                (int) (((this.width * this.height) / fDpToPx3)
                        * shapeStyle.getSparkleDensityFactor()
                        * this.layout.getCountMultiplier()),
                4,
                90 * this.layout.getCountMultiplier());
        for (int i13 = 0; i13 < iClampInt; i13++) {
            float fFloatValue2 = ((Number) seededRandom.nextFloat()).floatValue() * this.width;
            float fFloatValue3 = ((Number) seededRandom.nextFloat()).floatValue() * this.height;
            float fDpToPx4 = view.dpToPx(2.0f) + 0;
            float fDpToPx5 = view.dpToPx(3.0f) * ((Number) seededRandom.nextFloat()).floatValue() + fDpToPx4;
            boolean zNextBoolean3 = seededRandom.nextBoolean();
            int id3 = zNextBoolean3 ? iParseColor : iParseColor2;
            // Sparkle cross alpha is 40 to 94, assuming the upper bound of nextInt is exclusive.
            int uniform3 = seededRandom.nextInt(0, 55) + 40;
            Paint paint6 = new Paint(1);
            paint6.setStyle(Paint.Style.STROKE);
            paint6.setStrokeWidth(view.dpToPx(1.0f));
            paint6.setStrokeCap(Paint.Cap.ROUND);
            paint6.setColor(Color.argb(uniform3, Color.red(id3), Color.green(id3), Color.blue(id3)));
            canvas.drawLine(fFloatValue2 - fDpToPx5, fFloatValue3, fFloatValue2 + fDpToPx5, fFloatValue3, paint6);
            canvas.drawLine(fFloatValue2, fFloatValue3 - fDpToPx5, fFloatValue2, fFloatValue3 + fDpToPx5, paint6);
            Paint paint7 = new Paint(1);
            paint7.setStyle(Paint.Style.FILL);
            // The centre dot is 1.6 times brighter than the cross; 94 gives 150, and the cap to
            // 255 only matters if the alpha range grows.
            int i14 = (int) (((uniform3 - 0) * 1.6f) + 0.0f);
            if (i14 > 255) {
                i14 = 255;
            }
            paint7.setColor(Color.argb(i14, Color.red(id3), Color.green(id3), Color.blue(id3)));
            canvas.drawCircle(fFloatValue2, fFloatValue3, view.dpToPx(1.0f), paint7);
        }
        return bitmapCreateBitmap;
    }
}
