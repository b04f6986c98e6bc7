package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A thread-safe first-in first-out queue.
 */
public final class ListQueue {
    /**
     * Non-blocking. poll() returns null when the queue is empty, so null items cannot be added.
     */
    private final ConcurrentLinkedQueue items = new ConcurrentLinkedQueue();

    public void add(Object item) {
        items.add(item);
    }

    public Object poll() {
        return items.poll();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
