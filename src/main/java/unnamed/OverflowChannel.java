package unnamed;

/**
 * A buffered channel that never refuses a send: when full it drops the oldest element
 * (onBufferOverflow 2) or the new one (3) (kotlinx ConflatedBufferedChannel).
 */
public final class OverflowChannel extends BufferChannel {
    public final int onBufferOverflow;

    public OverflowChannel(int capacity, int onBufferOverflow) {
        super(capacity);
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public synchronized boolean trySend(Object element) {
        if (closed) {
            // Only a closed channel refuses an element.
            return false;
        }
        if (buffer.size() >= capacity) {
            if (onBufferOverflow != 2) {
                // Any mode other than 2 drops the new element but still reports success.
                return true;
            }
            // Dropping the oldest first keeps the size at capacity.
            buffer.pollFirst();
        }
        buffer.addLast(element);
        return true;
    }
}
