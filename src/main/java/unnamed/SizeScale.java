/*
 * Three density presets, each carrying an id string, a label string resource, a count multiplier,
 * a glow-blob multiplier and an extra connection boost, read through getters. getEntries lists the
 * presets in declaration order.
 */
package unnamed;

import com.gofetchsecure.app.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SizeScale {
    /**
     * The values rise with density. NORMAL multiplies both counts by 1 and adds no boost, while
     * INSANE multiplies the count by 5 and the glow blobs by 2 and adds 0.2.
     */
    NORMAL("normal", R.string.background_density_normal, 1, 1, 0.0f),
    DENSE("dense", R.string.background_density_dense, 3, 1, 0.0f),
    INSANE("insane", R.string.background_density_insane, 5, 2, 0.2f);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SizeScaleCompanion Companion = new SizeScaleCompanion();
    private final String id;
    private final int labelResId;
    private final int countMultiplier;
    private final int glowBlobMultiplier;
    private final float extraConnectionBoost;

    SizeScale(String id, int labelResId, int countMultiplier, int glowBlobMultiplier, float extraConnectionBoost) {
        this.id = id;
        this.labelResId = labelResId;
        this.countMultiplier = countMultiplier;
        this.glowBlobMultiplier = glowBlobMultiplier;
        this.extraConnectionBoost = extraConnectionBoost;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getCountMultiplier() {
        return this.countMultiplier;
    }

    public final float getExtraConnectionBoost() {
        return this.extraConnectionBoost;
    }

    public final int getGlowBlobMultiplier() {
        return this.glowBlobMultiplier;
    }

    public final String getId() {
        return this.id;
    }
}
