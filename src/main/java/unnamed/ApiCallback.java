package unnamed;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

import kotlin.jvm.functions.Function0;

/**
 * isCancelled check of a devices request (kind 0 add, 1 remove, 2 list): the request is
 * abandoned once the details screen is destroyed.
 */
public final class ApiCallback implements Function0 {
    public final SubscriptionDetailsActivity activity;
    public final int kind;

    public ApiCallback(SubscriptionDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Read on every call, so the request sees a destroy that happens mid-flight. The value is
        // boxed because Function0 returns Object.
        return Boolean.valueOf(activity.destroyed);
    }
}
