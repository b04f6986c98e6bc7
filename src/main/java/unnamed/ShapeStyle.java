/*
 * Preset visual styles, each bundling cluster ranges, connection and sparkle factors, and
 * glow-blob settings that the getters expose read-only.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShapeStyle {
    MINIMAL
    (new IntRange(2, 4), new IntRange(3, 5), 0.05F, 0.45F, 1, 0.4F, 16, 0.6F),
    /**
     * Arguments follow the constructor order, not the field order: for DEFAULT the cluster count
     * range is 4 to 8, the points per cluster 4 to 7, the extra connection probability 0.15, the
     * sparkle density 1.0, the blob count 2, the blob radius factor 0.55, the blob alpha 24 and
     * the anchor glow scale 1.0.
     */
    DEFAULT
    (new IntRange(4, 8), new IntRange(4, 7), 0.15F, 1.0F, 2, 0.55F, 24, 1.0F),
    GEOMETRIC
    (new IntRange(5, 9), new IntRange(5, 8), 0.32F, 0.75F, 2, 0.45F, 20, 0.85F),
    FLOWING
    (new IntRange(2, 3), new IntRange(3, 5), 0.08F, 0.5F, 4, 0.8F, 30, 0.8F),
    AGGRESSIVE
    (new IntRange(9, 15), new IntRange(6, 10), 0.4F, 1.9F, 4, 0.6F, 34, 1.6F);

    private final IntRange clusterCountRange;
    private final IntRange clusterPointCountRange;
    private final float extraConnectionProbability;
    private final float sparkleDensityFactor;
    private final int glowBlobAlpha;
    private final int glowBlobCount;
    private final float anchorGlowScale;
    private final float glowBlobRadiusFactor;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * The blob count comes before the radius factor and the alpha, so a new constant has to list
     * its values in this order even though the fields are declared differently.
     */
    ShapeStyle(IntRange clusterCountRange, IntRange clusterPointCountRange, float extraConnectionProbability, float sparkleDensityFactor, int glowBlobCount, float glowBlobRadiusFactor, int glowBlobAlpha, float anchorGlowScale) {
        this.clusterCountRange = clusterCountRange;
        this.clusterPointCountRange = clusterPointCountRange;
        this.extraConnectionProbability = extraConnectionProbability;
        this.sparkleDensityFactor = sparkleDensityFactor;
        this.glowBlobCount = glowBlobCount;
        this.glowBlobRadiusFactor = glowBlobRadiusFactor;
        this.glowBlobAlpha = glowBlobAlpha;
        this.anchorGlowScale = anchorGlowScale;
    }

    public final float getAnchorGlowScale() {
        return this.anchorGlowScale;
    }

    public final IntRange getClusterCountRange() {
        return this.clusterCountRange;
    }

    public final IntRange getClusterPointCountRange() {
        return this.clusterPointCountRange;
    }

    public final float getExtraConnectionProbability() {
        return this.extraConnectionProbability;
    }

    public final int getGlowBlobAlpha() {
        return this.glowBlobAlpha;
    }

    public final int getGlowBlobCount() {
        return this.glowBlobCount;
    }

    public final float getGlowBlobRadiusFactor() {
        return this.glowBlobRadiusFactor;
    }

    public final float getSparkleDensityFactor() {
        return this.sparkleDensityFactor;
    }
}
