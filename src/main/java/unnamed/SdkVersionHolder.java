/*
 * Reads the platform SDK level once through reflection, so this class loads even where the Build
 * class is absent. SDK_VERSION stays null when the lookup fails, when the field is not an Integer,
 * or when the value is zero or negative.
 */
package unnamed;

public abstract class SdkVersionHolder {
    public static final Integer SDK_VERSION;

    static {
        Integer sdkInt;
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            sdkInt = value instanceof Integer ? (Integer) value : null;
        } catch (Throwable unused) {
            sdkInt = null;
        }
        Integer version = sdkInt;
        if (version == null || version.intValue() <= 0) {
            version = null;
        }
        SDK_VERSION = version;
    }
}
