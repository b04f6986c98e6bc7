package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A subscription card in the main screen's list.
 */
public final class SubscriptionRow implements SubscriptionListItem {
    public final SubscriptionEntry sub;

    public SubscriptionRow(SubscriptionEntry sub) {
        this.sub = sub;
    }

    @Override
    public boolean equals(Object other) {
        // SubscriptionEntry does not override equals, so two rows are equal only when they hold
        // the same entry instance.
        return other instanceof SubscriptionRow && Intrinsics.areEqual(sub, ((SubscriptionRow) other).sub);
    }

    @Override
    public int hashCode() {
        // Matches equals; a null sub hashes to 0.
        return sub == null ? 0 : sub.hashCode();
    }
}
