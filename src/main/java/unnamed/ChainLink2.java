package unnamed;

/**
 * A link of a chain: next is the following link, monitor the lock the chain is guarded by.
 */
public final class ChainLink2 {
    public final Object monitor;
    public final Object next;

    public ChainLink2(Object monitor, Object next) {
        this.monitor = monitor;
        this.next = next;
    }
}
