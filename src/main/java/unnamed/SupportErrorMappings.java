package unnamed;

/**
 * Maps ApiErrorCode ordinals to the case numbers of the support send error message switch:
 * 1 too long, 2 empty, 3 invalid token, 4 invalid request, 5 rate limited, 0 anything else.
 */
public final class SupportErrorMappings {
    /**
     * Sized by the enum, so every code not set below stays 0, the default case. Ordinals are read
     * at class load.
     */
    public static final int[] $SwitchMap$unnamed$ApiErrorCode = new int[ApiErrorCode.values().length];

    static {
        $SwitchMap$unnamed$ApiErrorCode[ApiErrorCode.SUPPORT_MESSAGE_TOO_LONG.ordinal()] = 1;
        $SwitchMap$unnamed$ApiErrorCode[ApiErrorCode.SUPPORT_EMPTY_MESSAGE.ordinal()] = 2;
        $SwitchMap$unnamed$ApiErrorCode[ApiErrorCode.SUPPORT_INVALID_TOKEN.ordinal()] = 3;
        $SwitchMap$unnamed$ApiErrorCode[ApiErrorCode.SUPPORT_INVALID_REQUEST.ordinal()] = 4;
        $SwitchMap$unnamed$ApiErrorCode[ApiErrorCode.SUPPORT_RATE_LIMITED.ordinal()] = 5;
    }

    private SupportErrorMappings() {
    }
}
