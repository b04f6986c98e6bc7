package unnamed;

/** Error codes the gateway returns in errorCode; the wire form is "ERR_" + the name. */
public enum ApiErrorCode {
    NO_ACTIVE_SUBSCRIPTION,
    TOO_MANY_REQUESTS,
    NETWORK_UNAVAILABLE,
    INTERNAL_DB,
    REFERRAL_NOT_NEW_USER,
    REFERRAL_ALREADY_USED,
    REFERRAL_OWN_KEY,
    ADS_DAILY_LIMIT,
    ADS_NO_CREDIT,
    ADS_DISABLED,
    SUPPORT_INVALID_TOKEN,
    SUPPORT_MESSAGE_TOO_LONG,
    SUPPORT_EMPTY_MESSAGE,
    SUPPORT_INVALID_REQUEST,
    SUPPORT_RATE_LIMITED,
    SUBSCRIPTION_NOT_FOUND,
    SUBSCRIPTION_EXPIRED,
    TRAFFIC_LIMIT_REACHED,
    DEVICE_ALREADY_ADDED,
    DEVICE_LIMIT_EXCEEDED,
    DEVICE_NOT_FOUND,
    PERMISSION_DENIED,
    SHARING_NOT_ALLOWED,
    CANNOT_REMOVE_OWNER;

    public static final ApiErrorParser Companion = new ApiErrorParser();

    /**
     * For example, TOO_MANY_REQUESTS is sent as "ERR_TOO_MANY_REQUESTS". Renaming a constant
     * changes its wire code.
     */
    private final String code = "ERR_" + name();

    public String getCode() {
        return code;
    }
}
