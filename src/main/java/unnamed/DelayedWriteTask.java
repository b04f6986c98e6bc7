/*
 * Task that, when run, writes one window update for a stream through the owning connection's
 * writer.
 */
package unnamed;

import java.io.IOException;

/** Sends a window update for a stream on the connection's writer. */
public final class DelayedWriteTask extends Task {

    public final Http2Connection owner;
    public final int offset;

    public final long size;

    public DelayedWriteTask(String name, Http2Connection owner, int offset, long size) {
        super(name, true);
        this.owner = owner;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final long runOnce() {
        Http2Connection owner = this.owner;
        try {
            owner.writer.windowUpdate(this.offset, this.size);
        } catch (IOException e) {
            // A failed write fails the whole connection, passing codes 2 and 2 with the I/O error.
            owner.failConnection(2, 2, e);
        }
        // The same -1 is returned whether or not the write failed.
        return -1L;
    }
}
