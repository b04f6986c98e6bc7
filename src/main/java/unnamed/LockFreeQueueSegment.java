package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

/**
 * Bounded ring segment whose head, tail and flags share one long, so every state change is a
 * single CAS. Once frozen, its contents move into a successor twice as large, linked through
 * _next.
 */
public final class LockFreeQueueSegment {
    public static final AtomicReferenceFieldUpdater NEXT;
    public static final long NEXT_OFFSET;
    public static final SymbolMarker REMOVE_FROZEN;

    // _state layout: head in bits 0-29, tail in bits 30-59, frozen flag in bit 60, closed flag in bit 61
    public static final AtomicLongFieldUpdater STATE;
    private volatile Object _next;
    private volatile long _state;
    public final boolean multiProducer;
    public final int mask;
    public final AtomicReferenceArray items;
    public final int size;

    static {
        NEXT = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueueSegment.class, Object.class, "_next");
        try {
            // The raw offset lets grow read and CAS _next through Unsafe. Any failure in this
            // block is rethrown unwrapped.
            NEXT_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(LockFreeQueueSegment.class.getDeclaredField("_next"));
            STATE = AtomicLongFieldUpdater.newUpdater(LockFreeQueueSegment.class, "_state");
            REMOVE_FROZEN = new SymbolMarker(8, "REMOVE_FROZEN");
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    /**
     * Capacity must be a power of two no larger than 2^30, so the mask selects slots and indices
     * fit in 30 bits. For size 8 the mask is 7.
     */
    public LockFreeQueueSegment(int i, boolean z) {
        this.size = i;
        this.multiProducer = z;
        int i2 = i - 1;
        this.mask = i2;
        this.items = new AtomicReferenceArray(i);
        if (i2 > 1073741823) {
            KeyListenerRegistry.fail("Check failed.");
            throw null;
        } else if ((i & i2) == 0) {
        } else {
            KeyListenerRegistry.fail("Check failed.");
            throw null;
        }
    }

    /**
     * Returns 0 when stored, 1 when this segment is full or frozen, and 2 once it is closed.
     */
    public final int offer(Object obj) {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = STATE;
            long j2 = atomicLongFieldUpdater.get(this);
            // Tests bits 60 and 61 together. Closed takes precedence over frozen.
            if ((j2 & 3458764513820540928L) != 0) {
                if ((j2 & 2305843009213693952L) != 0) {
                    return 2;
                }
                return 1;
            }
            int i2 = (int) (1073741823 & j2);
            int i = (int) ((j2 & 1152921503533105152L) >> 30);
            int i3 = this.mask;
            // Full when the tail is two slots short of the head. With size 8, head 0 and tail 6
            // gives (6+2)&7 = 0, so at most six items fit.
            if (((i + 2) & i3) == (i2 & i3)) {
                return 1;
            }
            AtomicReferenceArray atomicReferenceArray = this.items;
            // A single producer may only claim a slot that the consumer has already cleared.
            if (this.multiProducer || atomicReferenceArray.get(i & i3) == null) {
                // Advance the tail, wrapping at 30 bits, and keep the head and flags.
                long j4 = (-1152921503533105153L & j2) | (((long) ((i + 1) & 1073741823)) << 30);
                if (STATE.compareAndSet(this, j2, j4)) {
                    atomicReferenceArray.set(i & i3, obj);
                    LockFreeQueueSegment lockFreeQueueSegment = this;
                    // If the segment froze after the claim, the successor may hold a placeholder
                    // for this index. Follow successors and store the item there, stopping once
                    // the slot holds anything else.
                    while ((atomicLongFieldUpdater.get(lockFreeQueueSegment) & 1152921504606846976L) != 0) {
                        lockFreeQueueSegment = lockFreeQueueSegment.freezeAndGrow();
                        AtomicReferenceArray atomicReferenceArray3 = lockFreeQueueSegment.items;
                        int i4 = i & lockFreeQueueSegment.mask;
                        Object obj2 = atomicReferenceArray3.get(i4);
                        if ((obj2 instanceof QueuePlaceholder) && ((QueuePlaceholder) obj2).index == i) {
                            atomicReferenceArray3.set(i4, obj);
                        } else {
                            lockFreeQueueSegment = null;
                        }
                        if (lockFreeQueueSegment == null) {
                            break;
                        }
                    }
                    return 0;
                }
                continue;
            }
            int size = this.size;
            // The slot is not yet cleared. Segments under 1024 slots, or more than half full,
            // report full; larger ones retry.
            if (size < 1024 || ((i - i2) & 1073741823) > size >> 1) {
                break;
            }
        }
        return 1;
    }

    /**
     * Returns the successor, building it when absent. Slots from head to tail are copied, and
     * still-empty ones get a placeholder carrying their index so a late producer can fill them in
     * the copy.
     */
    public final LockFreeQueueSegment grow(long j) {
        while (true) {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            LockFreeQueueSegment lockFreeQueueSegment = (LockFreeQueueSegment) unsafe.getObjectVolatile(this, NEXT_OFFSET);
            if (lockFreeQueueSegment != null) {
                return lockFreeQueueSegment;
            }
            LockFreeQueueSegment lockFreeQueueSegment2 = new LockFreeQueueSegment(this.size * 2, this.multiProducer);
            int i = (int) (1073741823 & j);
            int i2 = (int) ((1152921503533105152L & j) >> 30);
            while (true) {
                int i3 = this.mask;
                int i4 = i & i3;
                if (i4 == (i2 & i3)) {
                    break;
                }
                Object obj = this.items.get(i4);
                if (obj == null) {
                    obj = new QueuePlaceholder(i);
                }
                int i6 = lockFreeQueueSegment2.mask;
                int i7 = i & i6;
                lockFreeQueueSegment2.items.set(i7, obj);
                i++;
            }
            // The successor keeps the head, the tail and the closed bit, but not the frozen bit.
            STATE.set(lockFreeQueueSegment2, -1152921504606846977L & j);
            Unsafe unsafe2;
            // Retry only while _next is still null. If another thread won, the outer loop returns
            // that thread's segment.
            do {
                unsafe2 = UnsafeHolder.UNSAFE;
            } while (!unsafe2.compareAndSwapObject(this, NEXT_OFFSET, null, lockFreeQueueSegment2) && unsafe2.getObjectVolatile(this, NEXT_OFFSET) == null);
        }
    }

    /**
     * Returns true if closed now or already. Returns false if frozen; the successor then has to be
     * closed instead.
     */
    public final boolean close() {
        long j;
        AtomicLongFieldUpdater atomicLongFieldUpdater;
        do {
            atomicLongFieldUpdater = STATE;
            j = atomicLongFieldUpdater.get(this);
            if ((2305843009213693952L & j) != 0) {
                return true;
            }
            if ((1152921504606846976L & j) != 0) {
                return false;
            }
        } while (!atomicLongFieldUpdater.compareAndSet(this, j, 2305843009213693952L | j));
        return true;
    }

    /**
     * Sets the frozen bit at most once. Both the first caller and late callers go through grow,
     * which returns the existing successor once linked.
     */
    public final LockFreeQueueSegment freezeAndGrow() {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = STATE;
            long j = atomicLongFieldUpdater.get(this);
            if ((j & 1152921504606846976L) != 0) {
                return grow(j);
            }
            if (atomicLongFieldUpdater.compareAndSet(this, j, 1152921504606846976L | j)) {
                return grow(1152921504606846976L | j);
            }
        }
    }

    /**
     * Returns REMOVE_FROZEN when frozen, so the caller moves on. Returns null when empty, when the
     * head slot is not written yet, or when it holds a placeholder.
     */
    public final Object poll() {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = STATE;
            long j2 = atomicLongFieldUpdater.get(this);
            if ((j2 & 1152921504606846976L) != 0) {
                return REMOVE_FROZEN;
            }
            int i = (int) (1073741823 & j2);
            int i2 = (int) ((1152921503533105152L & j2) >> 30);
            int i3 = this.mask;
            if ((i & i3) == (i2 & i3)) {
                return null;
            }
            AtomicReferenceArray atomicReferenceArray = this.items;
            int i4 = i & i3;
            Object obj = atomicReferenceArray.get(i4);
            if (obj == null) {
                // With many producers, a claimed but unwritten slot reads as empty. With a single
                // producer the loop waits for it.
                if (this.multiProducer) {
                    return null;
                }
            } else if (!(obj instanceof QueuePlaceholder)) {
                long j3 = (i + 1) & 1073741823;
                // Advance the head, keeping the tail and flags, before clearing the slot.
                if (STATE.compareAndSet(this, j2, (j2 & (-1073741824)) | j3)) {
                    atomicReferenceArray.set(i4, null);
                    return obj;
                }
                LockFreeQueueSegment lockFreeQueueSegment = this;
                if (!this.multiProducer) {
                    continue;
                }
                // The CAS failed because the state changed. Retry against the newest state,
                // following frozen segments into successors, and clear the slot at that segment's
                // head.
                while (true) {
                    long j4 = atomicLongFieldUpdater.get(lockFreeQueueSegment);
                    int i5 = (int) (j4 & 1073741823);
                    if ((j4 & 1152921504606846976L) != 0) {
                        lockFreeQueueSegment = lockFreeQueueSegment.freezeAndGrow();
                    } else if (STATE.compareAndSet(lockFreeQueueSegment, j4, (j4 & (-1073741824)) | j3)) {
                        lockFreeQueueSegment.items.set(i5 & lockFreeQueueSegment.mask, null);
                        return obj;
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
