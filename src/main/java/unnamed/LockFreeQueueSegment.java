/*
 * One fixed-capacity ring segment of a lock-free queue, coordinated entirely through the single
 * long _state word. Producers reserve a tail slot with a compare-and-set and then write the item;
 * consumers advance head with a compare-and-set and then clear the slot. close sets the closed
 * flag. freezeAndGrow sets the frozen flag, and grow copies the live range into a segment twice as
 * large that is published once in _next. Once frozen, offer reports 1 and poll returns
 * REMOVE_FROZEN.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

public final class LockFreeQueueSegment {
    public static final AtomicReferenceFieldUpdater NEXT;
    public static final long NEXT_OFFSET;
    /**
     * Returned by poll once the segment is frozen; this is distinct from null, which means nothing
     * is available right now.
     */
    public static final SymbolMarker REMOVE_FROZEN;

    // _state layout: head in bits 0-29, tail in bits 30-59, frozen flag in bit 60, closed flag in bit 61
    public static final AtomicLongFieldUpdater STATE;
    private volatile Object _next;
    private volatile long _state;
    /**
     * When false, offer only reuses a slot the consumer has cleared, and poll spins on a reserved
     * but unwritten slot instead of returning null.
     */
    public final boolean multiProducer;
    public final int mask;
    public final AtomicReferenceArray items;
    public final int size;

    static {
        NEXT = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueueSegment.class, Object.class, "_next");
        try {
            NEXT_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(LockFreeQueueSegment.class.getDeclaredField("_next"));
            STATE = AtomicLongFieldUpdater.newUpdater(LockFreeQueueSegment.class, "_state");
            REMOVE_FROZEN = new SymbolMarker(8, "REMOVE_FROZEN");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public LockFreeQueueSegment(int size, boolean multiProducer) {
        this.size = size;
        this.multiProducer = multiProducer;
        int mask = size - 1;
        this.mask = mask;
        this.items = new AtomicReferenceArray(size);
        // The capacity must fit the 30-bit index fields and pass size & (size-1) == 0, so masking
        // acts as a modulo. For example, 16 passes (16 & 15 == 0) while 12 fails (12 & 11 == 8).
        if (mask > 1073741823) {
            KeyListenerRegistry.fail("Check failed.");
            throw null;
        } else if ((size & mask) == 0) {
        } else {
            KeyListenerRegistry.fail("Check failed.");
            throw null;
        }
    }

    public final int offer(Object item) {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = STATE;
            long state = atomicLongFieldUpdater.get(this);
            // Either flag blocks new items: the closed flag gives 2, and the frozen flag alone
            // gives 1.
            if ((state & 3458764513820540928L) != 0) {
                if ((state & 2305843009213693952L) != 0) {
                    return 2;
                }
                return 1;
            }
            int head = (int) (1073741823 & state);
            int tail = (int) ((state & 1152921503533105152L) >> 30);
            int mask = this.mask;
            // One slot beyond tail is kept free, so a segment holds at most size - 2 items. With
            // size 8, head 0 and tail 6, (6+2)&7 == 0 reports full.
            if (((tail + 2) & mask) == (head & mask)) {
                return 1;
            }
            AtomicReferenceArray atomicReferenceArray = this.items;
            if (this.multiProducer || atomicReferenceArray.get(tail & mask) == null) {
                long newState = (-1152921503533105153L & state) | (((long) ((tail + 1) & 1073741823)) << 30);
                if (STATE.compareAndSet(this, state, newState)) {
                    atomicReferenceArray.set(tail & mask, item);
                    LockFreeQueueSegment segment = this;
                    // If a freeze copied the segment before this write, a successor holds a
                    // QueuePlaceholder for the index. The loop walks successors, replacing a
                    // placeholder whose index equals tail, and stops at the first segment without
                    // one.
                    while ((atomicLongFieldUpdater.get(segment) & 1152921504606846976L) != 0) {
                        segment = segment.freezeAndGrow();
                        AtomicReferenceArray segmentItems = segment.items;
                        int slot = tail & segment.mask;
                        Object current = segmentItems.get(slot);
                        if ((current instanceof QueuePlaceholder) && ((QueuePlaceholder) current).index == tail) {
                            segmentItems.set(slot, item);
                        } else {
                            segment = null;
                        }
                        if (segment == null) {
                            break;
                        }
                    }
                    return 0;
                }
                continue;
            }
            int size = this.size;
            // A reserved slot that is still occupied in single-producer mode counts as full when
            // the segment is under 1024 slots or more than half in use; otherwise the loop
            // retries.
            if (size < 1024 || ((tail - head) & 1073741823) > size >> 1) {
                break;
            }
        }
        return 1;
    }

    /**
     * Returns the published successor if there is one. Otherwise it builds a double-size copy from
     * the given frozen state, tries to publish it, and loops to return whichever successor won.
     */
    public final LockFreeQueueSegment grow(long state) {
        while (true) {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            LockFreeQueueSegment next = (LockFreeQueueSegment) unsafe.getObjectVolatile(this, NEXT_OFFSET);
            if (next != null) {
                return next;
            }
            LockFreeQueueSegment successor = new LockFreeQueueSegment(this.size * 2, this.multiProducer);
            int head = (int) (1073741823 & state);
            int tail = (int) ((1152921503533105152L & state) >> 30);
            while (true) {
                int mask = this.mask;
                int slot = head & mask;
                if (slot == (tail & mask)) {
                    break;
                }
                Object item = this.items.get(slot);
                // A slot reserved but not yet written is copied as a placeholder holding its
                // absolute index; offer's freeze loop can swap it for the real item.
                if (item == null) {
                    item = new QueuePlaceholder(head);
                }
                int successorMask = successor.mask;
                // Items keep their absolute index, so index 9 sits in slot 1 of a size-8 segment
                // and in slot 9 of its size-16 successor.
                int successorSlot = head & successorMask;
                successor.items.set(successorSlot, item);
                head++;
            }
            // The successor keeps the same head, tail and closed flag, but not the frozen flag.
            STATE.set(successor, -1152921504606846977L & state);
            Unsafe unsafe2;
            do {
                unsafe2 = UnsafeHolder.UNSAFE;
            } while (!unsafe2.compareAndSwapObject(this, NEXT_OFFSET, null, successor) && unsafe2.getObjectVolatile(this, NEXT_OFFSET) == null);
        }
    }

    /**
     * Returns true if the closed flag was already set or is set here. Returns false, changing
     * nothing, when the segment is frozen.
     */
    public final boolean close() {
        long state;
        AtomicLongFieldUpdater atomicLongFieldUpdater;
        do {
            atomicLongFieldUpdater = STATE;
            state = atomicLongFieldUpdater.get(this);
            if ((2305843009213693952L & state) != 0) {
                return true;
            }
            if ((1152921504606846976L & state) != 0) {
                return false;
            }
        } while (!atomicLongFieldUpdater.compareAndSet(this, state, 2305843009213693952L | state));
        return true;
    }

    /**
     * Sets the frozen flag if it is absent, then grows from a state that includes it, so all
     * callers get the single published successor.
     */
    public final LockFreeQueueSegment freezeAndGrow() {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = STATE;
            long state = atomicLongFieldUpdater.get(this);
            if ((state & 1152921504606846976L) != 0) {
                return grow(state);
            }
            if (atomicLongFieldUpdater.compareAndSet(this, state, 1152921504606846976L | state)) {
                return grow(1152921504606846976L | state);
            }
        }
    }

    public final Object poll() {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = STATE;
            long state = atomicLongFieldUpdater.get(this);
            if ((state & 1152921504606846976L) != 0) {
                return REMOVE_FROZEN;
            }
            int head = (int) (1073741823 & state);
            int tail = (int) ((1152921503533105152L & state) >> 30);
            int mask = this.mask;
            if ((head & mask) == (tail & mask)) {
                return null;
            }
            AtomicReferenceArray atomicReferenceArray = this.items;
            int slot = head & mask;
            Object item = atomicReferenceArray.get(slot);
            // An unwritten reserved slot yields null in multi-producer mode; in single-producer
            // mode the loop rereads the state and tries again.
            if (item == null) {
                if (this.multiProducer) {
                    return null;
                }
            } else if (!(item instanceof QueuePlaceholder)) {
                long newHead = (head + 1) & 1073741823;
                // Only the head field changes, and the slot is cleared after head moves past it.
                if (STATE.compareAndSet(this, state, (state & (-1073741824)) | newHead)) {
                    atomicReferenceArray.set(slot, null);
                    return item;
                }
                LockFreeQueueSegment segment = this;
                // After a lost head update, single-producer mode restarts. Multi-producer mode
                // keeps the item it read and redoes the head update on this segment, or on a
                // successor if the segment is frozen, clearing that segment's slot.
                if (!this.multiProducer) {
                    continue;
                }
                while (true) {
                    long segmentState = atomicLongFieldUpdater.get(segment);
                    int segmentHead = (int) (segmentState & 1073741823);
                    if ((segmentState & 1152921504606846976L) != 0) {
                        segment = segment.freezeAndGrow();
                    } else if (STATE.compareAndSet(segment, segmentState, (segmentState & (-1073741824)) | newHead)) {
                        segment.items.set(segmentHead & segment.mask, null);
                        return item;
                    }
                }
            } else {
                return null;
            }
        }
    }

    // rethrows the given exception without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
