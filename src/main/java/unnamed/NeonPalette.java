package unnamed;

/** The neon palette's star colours ("#RRGGBB"), for screens drawn in the app's own colours. */
public final class NeonPalette {
    private NeonPalette() {
    }

    public static String primaryColor() {
        // Read from ConstellationSpec.NEON on every call, with nothing cached here.
        return ConstellationSpec.NEON.getPrimaryColor();
    }

    public static String secondaryColor() {
        return ConstellationSpec.NEON.getSecondaryColor();
    }
}
