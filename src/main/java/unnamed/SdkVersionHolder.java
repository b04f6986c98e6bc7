package unnamed;

/**
 * Reads the SDK level by reflection so a missing or odd Build class yields null rather than a
 * crash.
 */
public abstract class SdkVersionHolder {
    public static final Integer SDK_VERSION;

    static {
        Integer numValueOf;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            numValueOf = obj instanceof Integer ? (Integer) obj : null;
        } catch (Throwable unused) {
            numValueOf = null;
        }
        Integer num = numValueOf;
        // Values of zero or below are treated as unknown and stored as null.
        if (num == null || num.intValue() <= 0) {
            num = null;
        }
        SDK_VERSION = num;
    }
}
