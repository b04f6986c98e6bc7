/*
 * Named task that resets one stream of an HTTP/2 connection with a fixed error code, then drops
 * that stream id from the connection's current push requests. The two constructors differ only in
 * the mode they record, and executeTask runs identical steps for both modes.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamResetTask extends NamedRunnable {
    public final int mode;
    public final Http2Connection owner;
    public final int streamId;

    public StreamResetTask(String name, Http2Connection http2Connection, int streamId, List requestHeaders, boolean inFinished) {
        super(name, true);
        this.mode = 0;
        this.owner = http2Connection;
        this.streamId = streamId;
    }

    @Override
    public final long executeTask() {
        switch (this.mode) {
            case 0:
                // Calling getClass throws NullPointerException if pushObserver is null, which
                // stops the task before anything is written.
                this.owner.pushObserver.getClass();
                try {
                    this.owner.writer.rstStream(this.streamId, 9);
                    // The removal holds the connection's monitor. If rstStream throws IOException
                    // the removal is skipped, and the id stays in currentPushRequests.
                    synchronized (this.owner) {
                        this.owner.currentPushRequests.remove(this.streamId);
                    }
                } catch (IOException unused) {
                }
                return -1L;
            default:
                this.owner.pushObserver.getClass();
                try {
                    this.owner.writer.rstStream(this.streamId, 9);
                    synchronized (this.owner) {
                        this.owner.currentPushRequests.remove(this.streamId);
                    }
                } catch (IOException unused) {
                }
                return -1L;
        }
    }

    public StreamResetTask(String name, Http2Connection http2Connection, int streamId, List requestHeaders) {
        super(name, true);
        this.mode = 1;
        this.owner = http2Connection;
        this.streamId = streamId;
    }
}
