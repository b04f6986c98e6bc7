/*
 * Sink with two modes chosen by the constructor. Kind 0 wraps another sink and runs each close,
 * flush and write inside an AsyncTimeout enter/exit pair. Kind 1 copies buffer segments into an
 * OutputStream and checks the timeout before each copy. In both modes h consumes byteCount bytes
 * from the front of the source buffer. Checked exceptions are rethrown unwrapped through
 * sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class WrappedSink implements Sink {
    /**
     * 0 means target is a Sink guarded by timeout; 1 means target is an OutputStream and timeout
     * is only polled.
     */
    public final int kind;

    public WrappedSink(AsyncTimeout delegate, WrappedSink wrappedSink) {
        this.kind = 0;
        this.timeout = delegate;
        this.target = wrappedSink;
    }

    public WrappedSink(OutputStream out, AsyncTimeout timeout) {
        this.kind = 1;
        this.target = out;
        this.timeout = timeout;
    }

    public final Object target;
    public final AsyncTimeout timeout;

    @Override
    public final void close() {
        try {
            switch (kind) {
                case 0:
                    Sink wrappedSink = (Sink) target;
                    AsyncTimeout timeout = this.timeout;
                    // enter starts the timer for this single call, and every exit below ends it.
                    timeout.enter();
                    try {
                        try {
                            wrappedSink.close();
                        } catch (IOException e) {
                            IOException failure = e;
                            // If exit reports the deadline passed, the I/O error is wrapped as the
                            // cause of a timeout exception; otherwise it is rethrown as is.
                            if (timeout.exit())
                                failure = timeout.newTimeoutException(e);
                            throw failure;
                        }
                    } catch (Throwable th) {
                        timeout.exit();
                        throw th;
                    }
                    // The call may succeed yet finish after the deadline; that is still reported,
                    // as a timeout exception with no cause.
                    if (timeout.exit())
                        throw timeout.newTimeoutException(null);
                    return;
                default:
                    ((OutputStream) target).close();
                    return;
            }
        } catch (Throwable t) {
            // T is inferred as RuntimeException here, so checked exceptions leave close, flush and
            // h without being declared; the throw keyword only marks this line as never completing
            // normally.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Timeout timeout() {
        switch (kind) {
            default:
                // Both kinds return the same AsyncTimeout, so callers can set deadlines on it in
                // either mode.
                return this.timeout;
        }
    }

    @Override
    public final void flush() {
        try {
            switch (kind) {
                case 0:
                    Sink wrappedSink = (Sink) target;
                    AsyncTimeout timeout = this.timeout;
                    timeout.enter();
                    try {
                        try {
                            wrappedSink.flush();
                        } catch (IOException e) {
                            IOException failure = e;
                            if (timeout.exit())
                                failure = timeout.newTimeoutException(e);
                            throw failure;
                        }
                    } catch (Throwable th) {
                        timeout.exit();
                        throw th;
                    }
                    if (timeout.exit())
                        throw timeout.newTimeoutException(null);
                    return;
                default:
                    ((OutputStream) target).flush();
                    return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void h(Buffer source, long byteCount) {
        try {
            switch (kind) {
                case 0:
                    Sink wrappedSink = (Sink) target;
                    AsyncTimeout timeout = this.timeout;
                    // byteCount is checked against the buffer size before any segment is read, so
                    // the loops below can follow segment links without running past the data.
                    Util.checkOffsetAndCount((long) source.size, 0L, byteCount);
                    long remaining = byteCount;
                    while (remaining > 0L) {
                        Segment segment = source.head;
                        // Collect at most 64 KiB of whole segments per timed write.
                        long toCount = 0L;
                        // Whole segments are summed until the total reaches 65536 or covers what
                        // remains. Example: 100000 bytes in 8192-byte segments gives a first chunk
                        // of 65536, after eight segments, and then one of 34464.
                        while (toCount < 65536L) {
                            toCount += (long) (segment.limit - segment.pos);
                            if (toCount >= remaining) {
                                toCount = remaining;
                                break;
                            }
                            segment = segment.next;
                        }
                        // Each chunk gets its own timeout window, so a large write is timed per
                        // chunk and not as a whole.
                        timeout.enter();
                        try {
                            try {
                                wrappedSink.h(source, toCount);
                            } catch (IOException e) {
                                IOException failure = e;
                                if (timeout.exit())
                                    failure = timeout.newTimeoutException(e);
                                throw failure;
                            }
                        } catch (Throwable th) {
                            timeout.exit();
                            throw th;
                        }
                        if (timeout.exit()) {
                            throw timeout.newTimeoutException(null);
                        }
                        // The wrapped sink has taken toCount bytes from the source, so the next
                        // pass starts again at the new head.
                        remaining -= toCount;
                    }
                    break;
                default:
                    OutputStream out = (OutputStream) target;
                    Util.checkOffsetAndCount((long) source.size, 0L, byteCount);
                    long unwritten = byteCount;
                    while (unwritten > 0L) {
                        // The deadline is checked before each segment copy, not during out.write,
                        // so a single blocking write is not interrupted here.
                        this.timeout.throwIfReached();
                        Segment head = source.head;
                        // At most one segment is copied per pass. Example: 10000 unwritten with
                        // 8192 in the head copies 8192, drains and recycles that segment, and
                        // leaves 1808 for the next head.
                        int toCopy = (int) Math.min(unwritten, (long) (head.limit - head.pos));
                        out.write(head.data, head.pos, toCopy);
                        int newPos = head.pos + toCopy;
                        head.pos = newPos;
                        unwritten -= (long) toCopy;
                        // The buffer's size is kept in step with the bytes taken, since callers
                        // read it.
                        source.size -= (long) toCopy;
                        // A drained head is unlinked and returned to the pool only after its bytes
                        // have been written.
                        if (newPos == head.limit) {
                            source.head = head.pop();
                            SegmentPool.recycle(head);
                        }
                    }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                // The label shows which mode this sink is in.
                return "AsyncTimeout.sink(" + target + ")";
            default:
                return "sink(" + target + ")";
        }
    }

    // Rethrows checked exceptions from methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
