package unnamed;

/**
 * A link of a chain: next is the following link, monitor the lock the chain is guarded by.
 */
public final class ChainLink {
    public final Object monitor;
    /**
     * Both fields are fixed once built, so a changed chain needs new links.
     */
    public final Object next;

    public ChainLink(Object monitor, Object next) {
        this.monitor = monitor;
        this.next = next;
    }
}
