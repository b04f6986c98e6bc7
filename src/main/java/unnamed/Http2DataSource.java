/*
 * Serves one HTTP/2 stream's incoming bytes from a buffer guarded by the ProfileWriter's monitor.
 * A reader blocks with wait() until data, end of stream, an error or a close arrives. Each read
 * adds to bytesRead and sends a window update once enough bytes are unacknowledged. Buffered data
 * is handed out before a recorded error is thrown. close discards what is left, acknowledges those
 * bytes to the owner, then asks the connection to cancel if needed.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class Http2DataSource implements ByteSource {
    public final ProfileWriter connection;
    /**
     * When true, an empty buffer returns -1 at once and a recorded error code is not raised.
     */
    public boolean eof;
    public final long limit;
    /**
     * Set by close; any later read throws "stream closed" even if data remains.
     */
    public boolean pending;
    public final Utf8Buffer buffer = new Utf8Buffer();
    public final Utf8Buffer readBuffer = new Utf8Buffer();

    public Http2DataSource(ProfileWriter connection, long limit, boolean finished) {
        this.connection = connection;
        this.limit = limit;
        this.eof = finished;
    }

    @Override
    public final void close() {
        ProfileWriter profileWriter = this.connection;
        long discarded;
        synchronized (profileWriter) {
            // Marking closed and clearing the buffer under the same lock keeps a concurrent read
            // from returning discarded bytes; notifyAll wakes readers blocked in wait so they see
            // the close.
            this.pending = true;
            Utf8Buffer utf8Buffer = this.buffer;
            long size = utf8Buffer.size;
            utf8Buffer.skip(size);
            profileWriter.notifyAll();
            discarded = size;
        }
        if (discarded > 0) {
            ProfileWriter connection = this.connection;
            byte[] bytes = HexUtils.EMPTY_BYTES;
            // The discarded bytes are acknowledged outside the lock so they still count toward the
            // connection's flow-control window.
            connection.owner.acknowledgeBytes(discarded);
        }
        this.connection.cancelIfNeeded();
    }

    @Override
    public final Timeout timeout() {
        return this.connection.readTimeout;
    }

    @Override
    public final long read(Utf8Buffer sink, long byteCount) {
        try {
            sink.getClass();
            while (true) {
                ProfileWriter profileWriter = this.connection;
                IOException errorException;
                boolean waited;
                long readCount;
                synchronized (profileWriter) {
                    // The read timeout is active only while this thread holds the lock or waits,
                    // and it is exited on both normal and exceptional paths.
                    profileWriter.readTimeout.enter();
                    try {
                        int errorCode;
                        synchronized (profileWriter) {
                            errorCode = profileWriter.errorCode;
                        }
                        errorException = null;
                        // The error is only recorded here, not thrown, so data already buffered
                        // can still be returned first.
                        if (errorCode != 0 && !this.eof) {
                            errorException = profileWriter.errorException;
                            if (errorException == null) {
                                int currentCode;
                                synchronized (profileWriter) {
                                    currentCode = profileWriter.errorCode;
                                }
                                if (currentCode == 0) {
                                    throw null;
                                }
                                errorException = new StreamResetError(currentCode);
                            }
                        }
                        if (this.pending) {
                            throw new IOException("stream closed");
                        }
                        Utf8Buffer utf8Buffer2 = this.buffer;
                        long available = utf8Buffer2.size;
                        waited = false;
                        if (available > 0) {
                            // Copies at most byteCount bytes and no more than is buffered.
                            readCount = utf8Buffer2.read(sink, Math.min(byteCount, available));
                            long total = profileWriter.bytesRead + readCount;
                            profileWriter.bytesRead = total;
                            // Bytes read but not yet reported to the peer. With an initial window
                            // of 65535, an update is sent once at least 32767 bytes are
                            // unacknowledged, and bytesAcknowledged then catches up to bytesRead.
                            long unacknowledged = total - profileWriter.bytesAcknowledged;
                            // Sends a window update once half of the window has been consumed.
                            if (errorException == null && unacknowledged >= profileWriter.owner.settings.initialWindowSize() / 2) {
                                profileWriter.owner.sendWindowUpdate(profileWriter.streamId, unacknowledged);
                                profileWriter.bytesAcknowledged = profileWriter.bytesRead;
                            }
                        } else {
                            if (!this.eof && errorException == null) {
                                try {
                                    // wait() releases the monitor so the buffer can be filled or
                                    // the stream closed. After waking, the loop rechecks every
                                    // condition from the start.
                                    profileWriter.wait();
                                    waited = true;
                                } catch (InterruptedException unused) {
                                    // Restores the interrupt flag before converting the
                                    // interruption into an I/O error.
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedIOException();
                                }
                            }
                            // Here the buffer is empty and either the stream has ended or an error
                            // is pending.
                            readCount = -1;
                        }
                    } catch (Throwable th) {
                        profileWriter.readTimeout.exit();
                        throw th;
                    }
                    profileWriter.readTimeout.exit();
                }
                if (waited) {
                    continue;
                }
                if (readCount != -1) {
                    return readCount;
                }
                // A pending error takes priority over end of stream once no data is left.
                if (errorException != null) {
                    throw errorException;
                }
                return -1L;
            }
        } catch (Throwable thrown) {
            // Catching Throwable and rethrowing unchecked lets IOExceptions leave a method that
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
