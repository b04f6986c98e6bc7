package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The background themes: id (saved as MAIN_BACKGROUND_THEME), background fill, the two star
 * colours, and the shape style of the constellations. A theme without star colours is a plain fill.
 */
public enum ConstellationSpec {
    /**
     * Colours are #RRGGBB strings. Keep each id stable, since MAIN_BACKGROUND_THEME stores it and
     * a renamed id no longer matches.
     */
    NEON("neon", "#0B0F2A", "#2D6BFF", "#FF2E9A", ShapeStyle.DEFAULT),
    AURORA("aurora", "#061A1F", "#2EE6A6", "#6B8CFF", ShapeStyle.FLOWING),
    SUNSET("sunset", "#1E0B1A", "#FF8A3D", "#FF2E9A", ShapeStyle.GEOMETRIC),
    MONO("mono", "#101114", "#E4E7F5", "#6B7280", ShapeStyle.MINIMAL);

    private final String id;
    private final String backgroundColor;
    private final String primaryColor;
    private final String secondaryColor;
    private final ShapeStyle shapeStyle;

    ConstellationSpec(String id, String backgroundColor, String primaryColor, String secondaryColor, ShapeStyle shapeStyle) {
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.shapeStyle = shapeStyle;
    }

    /**
     * The same constants in declaration order, wrapped as Kotlin entries. values() returns a new
     * array copy on each call.
     */
    public static EnumEntries getEntries() {
        return EnumEntriesKt.enumEntries(values());
    }

    public final String getId() {
        return id;
    }

    public final String getBackgroundColor() {
        return backgroundColor;
    }

    public final String getPrimaryColor() {
        return primaryColor;
    }

    public final String getSecondaryColor() {
        return secondaryColor;
    }

    public final ShapeStyle getShapeStyle() {
        return shapeStyle;
    }
}
