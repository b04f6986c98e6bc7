/*
 * Pulls a device id out of typed or scanned text and returns null unless exactly 32 hex digits
 * remain.
 */
package unnamed;

import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class DeviceIdParser {
    public static final kotlin.text.Regex DEVICE_ID_PATTERN = new kotlin.text.Regex("^[0-9a-f]{32}$");

    public static String parseDeviceId(String input) {
        // Lowercasing first lets an uppercase scheme prefix and uppercase hex digits match as
        // well.
        String value = StringsKt.trim(input).toString().toLowerCase(Locale.ROOT);
        // accepts the id with or without its scheme prefix
        if (StringMatcher.startsWith(value, "gofetch-device:", false)) {
            value = StringsKt.trim(StringsKt.removePrefix(value, "gofetch-device:")).toString();
        }
        // Anchors plus {32} reject longer, shorter or non-hex values.
        return DEVICE_ID_PATTERN.matches(value) ? value : null;
    }
}
