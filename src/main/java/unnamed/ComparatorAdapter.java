package unnamed;

import java.util.Comparator;

/**
 * Orders by the given comparator first and breaks ties by a key of the subscription type:
 * kind 3 by the source (paid, invite, gift, quest, ad, trial), kind 4 by the paid plan rank.
 */
public final class ComparatorAdapter implements Comparator {
    public final int kind;
    public final Comparator first;

    public ComparatorAdapter(int kind, Comparator first) {
        this.kind = kind;
        this.first = first;
    }

    @Override
    public int compare(Object a, Object b) {
        int result = first.compare(a, b);
        if (result != 0) {
            return result;
        }
        // Both items must be SubscriptionEntry, or the cast throws ClassCastException.
        String typeA = ((SubscriptionEntry) a).planId;
        String typeB = ((SubscriptionEntry) b).planId;
        // Any kind other than 3 uses plan priority, not only kind 4.
        if (kind == 3) {
            return Integer.compare(VpnDataManager.getRewardSourceType(typeA), VpnDataManager.getRewardSourceType(typeB));
        }
        return Integer.compare(VpnDataManager.getPlanPriority(typeA), VpnDataManager.getPlanPriority(typeB));
    }
}
