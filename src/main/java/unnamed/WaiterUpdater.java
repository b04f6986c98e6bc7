/*
 * Implements the updater's two field writes as plain assignments and its three compare-and-set
 * operations as a synchronized block on the holder that compares by reference.
 */
package unnamed;

// Lock-based fallback for the compare-and-set updates.
public final class WaiterUpdater extends AmountFormatter {
    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean casListOrNull(Holder holder, ListenerList expected, ListenerList update) {
        // Each compare-and-set succeeds only when the field still holds the very object passed as
        // expected. Locking on the holder makes the check and the write one step for every other
        // call locked on the same holder.
        synchronized (holder) {
            if (holder.listeners != expected) {
                return false;
            }
            holder.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean casState(Holder holder, Object expected, Object update) {
        synchronized (holder) {
            if (holder.state != expected) {
                return false;
            }
            holder.state = update;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(Holder holder, Waiter expected, Waiter update) {
        synchronized (holder) {
            if (holder.waiters != expected) {
                return false;
            }
            holder.waiters = update;
            return true;
        }
    }
}
