/*
 * Builds a table from SubscriptionError ordinal to fixed case numbers 1 to 6 for switch
 * statements. Slots that are never filled stay 0.
 */
package unnamed;

public abstract class SubscriptionErrorSwitchMap {
    public static final int[] $SwitchMap$unnamed$SubscriptionError;

    static {
        int[] map = new int[SubscriptionError.values().length];
        // A missing constant at run time only leaves its own entry at 0; the NoSuchFieldError
        // catch lets the remaining entries still be filled.
        try {
            map[SubscriptionError.NO_ACTIVE_SUBSCRIPTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SubscriptionError.TOO_MANY_REQUESTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SubscriptionError.NETWORK_UNAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SubscriptionError.REFERRAL_NOT_NEW_USER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SubscriptionError.REFERRAL_ALREADY_USED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SubscriptionError.REFERRAL_OWN_KEY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$SubscriptionError = map;
    }
}
