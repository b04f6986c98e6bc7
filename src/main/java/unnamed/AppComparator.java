/*
 * Collects many unrelated orderings in one Comparator, and the kind given to the constructor picks
 * which one compare applies. Each branch casts both arguments to the type it expects, so a
 * comparator built for one kind only works on lists of that type, and a mismatch throws
 * ClassCastException. Descending orders come from passing the right argument first to
 * AmountFormatter.compareValues. Any kind not listed falls through to the IndexedItem ordering.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.Comparator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class AppComparator implements Comparator {
    /**
     * Selects the branch in compare; it is fixed for the comparator's lifetime.
     */
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                // Kind 0 orders int arrays ascending by their first element only, so arrays with
                // equal first elements compare as equal.
                int[] firstRange = (int[]) left;
                int[] secondRange = (int[]) right;
                return firstRange[0] - secondRange[0];
            case 1:
                // Kinds 1 to 3 give the same result: case-insensitive label order. Locale.ROOT
                // keeps lowercasing independent of the device language.
                String lowerCase = ((AppEntry) left).label.toLowerCase(Locale.ROOT);
                // getClass() dereferences the string, so a null label fails here with
                // NullPointerException.
                lowerCase.getClass();
                String lowerCase2 = ((AppEntry) right).label.toLowerCase(Locale.ROOT);
                lowerCase2.getClass();
                return AmountFormatter.compareValues(lowerCase, lowerCase2);
            case 2:
                String lowerCase3 = ((AppEntry) left).label.toLowerCase(Locale.ROOT);
                lowerCase3.getClass();
                String lowerCase4 = ((AppEntry) right).label.toLowerCase(Locale.ROOT);
                lowerCase4.getClass();
                return AmountFormatter.compareValues(lowerCase3, lowerCase4);
            case 3:
                String lowerCase5 = ((AppEntry) left).label.toLowerCase(Locale.ROOT);
                lowerCase5.getClass();
                String lowerCase6 = ((AppEntry) right).label.toLowerCase(Locale.ROOT);
                lowerCase6.getClass();
                return AmountFormatter.compareValues(lowerCase5, lowerCase6);
            case 4:
                // Arguments are swapped, so the most recently modified file sorts first.
                return AmountFormatter.compareValues(Long.valueOf(((File) right).lastModified()), Long.valueOf(((File) left).lastModified()));
            case 5:
                String leftText = (String) left;
                String rightText = (String) right;
                // These calls reject null strings with NullPointerException before any comparison.
                leftText.getClass();
                rightText.getClass();
                int minLength = Math.min(leftText.length(), rightText.length());
                // Characters before index 4 are not compared.
                for (int i = 4; i < minLength; i++) {
                    char first = leftText.charAt(i);
                    char second = rightText.charAt(i);
                    if (first != second) {
                        // Only the sign is kept: for "abcdX" and "wxyzA" the first compared pair
                        // is at index 4, 'X' (88) against 'A' (65), so the result is 1.
                        return Intrinsics.compare(first, second) < 0 ? -1 : 1;
                    }
                }
                // When all compared characters match, the shorter string sorts first: "abcde"
                // against "abcdef" gives -1, and strings shorter than five characters are ordered
                // by length alone.
                int leftLength = leftText.length();
                int rightLength = rightText.length();
                if (leftLength == rightLength) {
                    return 0;
                }
                return leftLength < rightLength ? -1 : 1;
            case 6:
                View leftView = (View) left;
                View rightView = (View) right;
                float z1 = ViewCompat.getZ(leftView);
                float z2 = ViewCompat.getZ(rightView);
                // A higher Z value sorts first, so views drawn on top come earlier.
                if (z1 > z2) {
                    return -1;
                }
                return z1 < z2 ? 1 : 0;
            case 7:
                OrderedEntry leftEntry = (OrderedEntry) left;
                OrderedEntry rightEntry = (OrderedEntry) right;
                // Ascending by order.
                return leftEntry.order - rightEntry.order;
            case 8:
                PrefetchTask leftTask = (PrefetchTask) left;
                PrefetchTask rightTask = (PrefetchTask) right;
                // Tasks that have a RecyclerView come before tasks that have none.
                if ((leftTask.recyclerView == null) != (rightTask.recyclerView == null)) {
                    return leftTask.recyclerView != null ? -1 : 1;
                }
                boolean immediate = leftTask.immediate;
                if (immediate != rightTask.immediate) {
                    // Next, immediate tasks come before the others.
                    return immediate ? -1 : 1;
                }
                // Then a higher velocity comes first, and among equal velocities a smaller
                // distance comes first.
                int diff = rightTask.velocity - leftTask.velocity;
                return diff != 0 ? diff : leftTask.distance - rightTask.distance;
            case 9: {
                String secondTime = ((QuestTask) right).expiresAt;
                Long secondMillis = 0L;
                try {
                    // An expiry time that is null or fails to parse counts as epoch 0. Because the
                    // order is descending, such tasks sort after any task with a later time.
                    secondMillis = Long.valueOf(OffsetDateTime.parse(secondTime).toInstant().toEpochMilli());
                } catch (Exception unused) {
                }
                String firstTime = ((QuestTask) left).expiresAt;
                long firstMillis = 0L;
                try {
                    firstMillis = OffsetDateTime.parse(firstTime).toInstant().toEpochMilli();
                } catch (Exception unused) {
                }
                return AmountFormatter.compareValues(secondMillis, Long.valueOf(firstMillis));
            }
            case 10: {
                // Same latest-expiry-first ordering as kind 9.
                String secondTime = ((QuestTask) right).expiresAt;
                Long secondMillis = 0L;
                try {
                    secondMillis = Long.valueOf(OffsetDateTime.parse(secondTime).toInstant().toEpochMilli());
                } catch (Exception unused) {
                }
                String firstTime = ((QuestTask) left).expiresAt;
                long firstMillis = 0L;
                try {
                    firstMillis = OffsetDateTime.parse(firstTime).toInstant().toEpochMilli();
                } catch (Exception unused) {
                }
                return AmountFormatter.compareValues(secondMillis, Long.valueOf(firstMillis));
            }
            case 11:
                // Kinds 11 and 12 both put the most recently completed quest first.
                return AmountFormatter.compareValues(((CompletedQuest) right).completedAt, ((CompletedQuest) left).completedAt);
            case 12:
                return AmountFormatter.compareValues(((CompletedQuest) right).completedAt, ((CompletedQuest) left).completedAt);
            case 13:
                // A higher score comes first.
                return AmountFormatter.compareValues(((RankedItem) right).score, ((RankedItem) left).score);
            case 14:
                // Ascending by the state value that VpnDataManager derives for each subscription.
                return AmountFormatter.compareValues(VpnDataManager.getSubscriptionState((SubscriptionEntry) left), VpnDataManager.getSubscriptionState((SubscriptionEntry) right));
            case 15:
                // Kinds 15 and 16 both sort messages oldest first by timestamp.
                return AmountFormatter.compareValues(((SupportMessage) left).timestamp, ((SupportMessage) right).timestamp);
            case 16:
                return AmountFormatter.compareValues(((SupportMessage) left).timestamp, ((SupportMessage) right).timestamp);
            default:
                // Every other kind, 17 and above or negative, orders IndexedItem values ascending
                // by index.
                IndexedItem leftItem = (IndexedItem) left;
                IndexedItem rightItem = (IndexedItem) right;
                return leftItem.index - rightItem.index;
        }
    }
}
