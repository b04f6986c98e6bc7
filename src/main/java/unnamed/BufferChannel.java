package unnamed;

import java.util.ArrayDeque;

/**
 * A channel with a bounded buffer (kotlinx BufferedChannel). trySend fails when the buffer is
 * full or the channel is closed.
 */
public class BufferChannel {
    /** Marker for the default channel settings. */
    public static final Object DEFAULTS = new Object();

    public final int capacity;
    protected final ArrayDeque buffer = new ArrayDeque();
    public boolean closed;
    public Throwable closeCause;

    public BufferChannel(int capacity) {
        this.capacity = capacity;
    }

    public synchronized boolean trySend(Object element) {
        // A capacity of 0 or less rejects every element.
        if (closed || buffer.size() >= capacity) {
            return false;
        }
        buffer.addLast(element);
        return true;
    }

    /** The oldest buffered element, or null when none is buffered. */
    public synchronized Object tryReceive() {
        return buffer.pollFirst();
    }

    /** Closes the channel; cancel also drops what is buffered. False if it was already closed. */
    public synchronized boolean terminate(Throwable cause, boolean cancel) {
        // The buffer is cleared before the closed check, so cancelling an already closed channel
        // still drops what is buffered.
        if (cancel) {
            buffer.clear();
        }
        if (closed) {
            return false;
        }
        // Only the first close records its cause, because later calls return early above.
        closed = true;
        closeCause = cause;
        return true;
    }
}
