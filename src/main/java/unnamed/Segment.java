/*
 * Node in a concurrent linked list whose one atomic int packs two counters. A segment counts as
 * removed once that int equals maxSlots() and it has a successor, that is, no pointers remain and
 * every slot is cleaned. The tail, with a null next, never counts as removed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class Segment extends ConcurrentLinkedListNode implements NotCompleted {
    public static final AtomicIntegerFieldUpdater POINTERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            Segment.class,
            "cleanedAndPointers"
    );
    public final long id;
    // pointer count in the upper 16 bits, cleaned slot count in the lower bits
    private volatile int cleanedAndPointers;

    public Segment(long id, Segment previous, int initialPointers) {
        super(previous);
        this.id = id;
        // Starts with no cleaned slots, e.g. 2 pointers give 2 << 16 = 131072.
        cleanedAndPointers = initialPointers << 16;
    }

    @Override
    public final boolean isRemoved() {
        return POINTERS_UPDATER.get(this) == maxSlots() && getNext() != null;
    }

    public final boolean decrementPointers() {
        // Subtracting 65536 drops one pointer; true means this drop left the segment removable, so
        // the caller can unlink it.
        return POINTERS_UPDATER.addAndGet(this, -65536) == maxSlots() && getNext() != null;
    }

    public abstract int maxSlots();

    public abstract void cleanSlot(int index, ContextSet context);

    public final void incrementPointers() {
        // Adding 1 counts one more cleaned slot in the low part; once that reaches maxSlots() with
        // no pointers left, the segment unlinks itself.
        if (POINTERS_UPDATER.incrementAndGet(this) == maxSlots()) {
            remove();
        }
    }
    public final boolean tryIncrementPointers() {
        AtomicIntegerFieldUpdater updater;
        int current;
        do {
            updater = POINTERS_UPDATER;
            current = updater.get(this);
            // A removed segment refuses new pointers; otherwise the compare-and-set retries until
            // no other thread changed the value in between.
            if (current == maxSlots() && getNext() != null) {
                return false;
            }
        } while (!updater.compareAndSet(this, current, current + 65536));
        return true;
    }
}
