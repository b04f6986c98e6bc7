package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * How the client asks for service: NORMAL with a subscription, or LIMITED (the free tier the user
 * chose). Stored under CLIENT_SUBSCRIPTION_MODE by its key; a missing or unknown key counts as
 * NORMAL.
 */
public enum SubscriptionMode {
    NORMAL("NORMAL"),
    LIMITED("LIMITED");

    /**
     * Built once from values(), so all() returns the same list on every call.
     */
    private static final List<SubscriptionMode> ENTRIES = ArraysKt.asList(values());

    private final String key;

    SubscriptionMode(String key) {
        // key is the stored value; renaming a constant must keep its key, or saved modes stop
        // matching.
        this.key = key;
    }

    public static List<SubscriptionMode> all() {
        return ENTRIES;
    }

    public final String getKey() {
        return this.key;
    }
}
