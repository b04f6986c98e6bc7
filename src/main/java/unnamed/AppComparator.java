package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.Comparator;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * kind picks the ordering. Arguments must be of the type that case casts to, or a
 * ClassCastException follows.
 */
public final class AppComparator implements Comparator {
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object t, Object t2) {
        switch (this.kind) {
            case 0:
                int[] firstRange = (int[]) t;
                int[] secondRange = (int[]) t2;
                return firstRange[0] - secondRange[0];
            case 1:
                // Lowercasing with Locale.ROOT keeps the order the same whatever the device
                // language is.
                String lowerCase = ((AppEntry) t).label.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                String lowerCase2 = ((AppEntry) t2).label.toLowerCase(Locale.ROOT);
                lowerCase2.getClass();
                return AmountFormatter.compareValues(lowerCase, lowerCase2);
            case 2:
                String lowerCase3 = ((AppEntry) t).label.toLowerCase(Locale.ROOT);
                lowerCase3.getClass();
                String lowerCase4 = ((AppEntry) t2).label.toLowerCase(Locale.ROOT);
                lowerCase4.getClass();
                return AmountFormatter.compareValues(lowerCase3, lowerCase4);
            case 3:
                String lowerCase5 = ((AppEntry) t).label.toLowerCase(Locale.ROOT);
                lowerCase5.getClass();
                String lowerCase6 = ((AppEntry) t2).label.toLowerCase(Locale.ROOT);
                lowerCase6.getClass();
                return AmountFormatter.compareValues(lowerCase5, lowerCase6);
            case 4:
                // The arguments are swapped, so the most recently modified file comes first.
                return AmountFormatter.compareValues(Long.valueOf(((File) t2).lastModified()), Long.valueOf(((File) t).lastModified()));
            case 5:
                String str = (String) t;
                String str2 = (String) t2;
                str.getClass();
                str2.getClass();
                int minLength = Math.min(str.length(), str2.length());
                // Characters before index 4 are not compared.
                for (int i = 4; i < minLength; i++) {
                    char first = str.charAt(i);
                    char second = str2.charAt(i);
                    if (first != second) {
                        return DistributionSampler.compareChars(first, second) < 0 ? -1 : 1;
                    }
                }
                int length = str.length();
                int length2 = str2.length();
                if (length == length2) {
                    return 0;
                }
                // Past index 4 with no difference, the shorter string sorts first. Strings shorter
                // than five characters compare by length only.
                return length < length2 ? -1 : 1;
            case 6:
                View view = (View) t;
                View view2 = (View) t2;
                WeakHashMap views = ViewRegistry.views;
                float z1 = ViewCompat.getZ(view);
                float z2 = ViewCompat.getZ(view2);
                // Higher Z sorts first, so views drawn on top come before those beneath.
                if (z1 > z2) {
                    return -1;
                }
                return z1 < z2 ? 1 : 0;
            case 7:
                OrderedEntry entry = (OrderedEntry) t;
                OrderedEntry entry2 = (OrderedEntry) t2;
                return entry.order - entry2.order;
            case 8:
                PrefetchTask task = (PrefetchTask) t;
                PrefetchTask task2 = (PrefetchTask) t2;
                // Tasks with a RecyclerView come first, then immediate ones. After that, higher
                // velocity first, then smaller distance.
                if ((task.recyclerView == null) != (task2.recyclerView == null)) {
                    return task.recyclerView != null ? -1 : 1;
                }
                boolean immediate = task.immediate;
                if (immediate != task2.immediate) {
                    return immediate ? -1 : 1;
                }
                int diff = task2.velocity - task.velocity;
                return diff != 0 ? diff : task.distance - task2.distance;
            case 9: {
                String secondTime = ((QuestTask) t2).expiresAt;
                // An unparsable timestamp counts as 0, which places it last in this newest-first
                // order.
                Long secondMillis = 0L;
                try {
                    secondMillis = Long.valueOf(OffsetDateTime.parse(secondTime).toInstant().toEpochMilli());
                } catch (Exception unused) {
                }
                String firstTime = ((QuestTask) t).expiresAt;
                long firstMillis = 0L;
                try {
                    firstMillis = OffsetDateTime.parse(firstTime).toInstant().toEpochMilli();
                } catch (Exception unused) {
                }
                return AmountFormatter.compareValues(secondMillis, Long.valueOf(firstMillis));
            }
            case 10: {
                String secondTime = ((QuestTask) t2).expiresAt;
                Long secondMillis = 0L;
                try {
                    secondMillis = Long.valueOf(OffsetDateTime.parse(secondTime).toInstant().toEpochMilli());
                } catch (Exception unused) {
                }
                String firstTime = ((QuestTask) t).expiresAt;
                long firstMillis = 0L;
                try {
                    firstMillis = OffsetDateTime.parse(firstTime).toInstant().toEpochMilli();
                } catch (Exception unused) {
                }
                return AmountFormatter.compareValues(secondMillis, Long.valueOf(firstMillis));
            }
            case 11:
                // Arguments are swapped, so the latest completion comes first.
                return AmountFormatter.compareValues(((CompletedQuest) t2).completedAt, ((CompletedQuest) t).completedAt);
            case 12:
                return AmountFormatter.compareValues(((CompletedQuest) t2).completedAt, ((CompletedQuest) t).completedAt);
            case 13:
                // Highest score first.
                return AmountFormatter.compareValues(((RankedItem) t2).score, ((RankedItem) t).score);
            case 14:
                return AmountFormatter.compareValues(VpnDataManager.getSubscriptionState((RewardEntry) t), VpnDataManager.getSubscriptionState((RewardEntry) t2));
            case 15:
                // Oldest message first.
                return AmountFormatter.compareValues(((SupportMessage) t).timestamp, ((SupportMessage) t2).timestamp);
            case 16:
                return AmountFormatter.compareValues(((SupportMessage) t).timestamp, ((SupportMessage) t2).timestamp);
            default:
                // Any other kind sorts by ascending index.
                IndexedItem item = (IndexedItem) t;
                IndexedItem item2 = (IndexedItem) t2;
                return item.index - item2.index;
        }
    }
}
