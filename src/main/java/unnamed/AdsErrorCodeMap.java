/*
 * Builds a lookup table from ApiErrorCode ordinals to the case numbers 1 to 4, so a switch over
 * these four codes can branch on plain int values.
 */
package unnamed;

public abstract class AdsErrorCodeMap {
    public static final int[] $SwitchMap$unnamed$ApiErrorCode;

    static {
        // Every ordinal not assigned below stays 0, which matches no case; each try swallows
        // NoSuchFieldError, so a missing constant leaves its slot at 0 instead of failing class
        // initialization.
        int[] map = new int[ApiErrorCode.values().length];
        try {
            map[ApiErrorCode.ADS_DAILY_LIMIT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            map[ApiErrorCode.ADS_NO_CREDIT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            map[ApiErrorCode.ADS_DISABLED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            map[ApiErrorCode.SUPPORT_INVALID_TOKEN.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$unnamed$ApiErrorCode = map;
    }
}
