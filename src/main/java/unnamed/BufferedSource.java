/*
 * Buffered byte reader interface that joins ByteInput with ReadableByteChannel. It adds primitive
 * reads, counted skip and require, byte-string reads and an InputStream view.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends ByteInput, ReadableByteChannel {
    byte readByte();

    int readInt();

    long H() throws EOFException;

    short readShort();

    String w(long byteCount) throws EOFException;

    String r() throws EOFException;

    void require(long byteCount);

    void skip(long byteCount);

    ImmutableBytes readByteString(long byteCount);

    InputStream inputStream();
}
