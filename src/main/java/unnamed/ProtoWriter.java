package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A growable byte buffer written at the end and read from the front (okio Buffer). size is the
 * number of unread bytes.
 */
public final class ProtoWriter {
    /**
     * Starts at 64 bytes. The bytes from readPos to writePos are the unread ones.
     */
    private byte[] bytes = new byte[64];
    private int readPos;
    private int writePos;
    public long size;

    private void ensure(int extra) {
        if (writePos + extra > bytes.length) {
            // Doubles, or grows to the exact need if that is more. Example: 64 bytes, writePos 60
            // and extra 10 grow to 128.
            byte[] grown = new byte[Math.max(bytes.length * 2, writePos + extra)];
            // Copies from index 0, so bytes already read keep their space.
            System.arraycopy(bytes, 0, grown, 0, writePos);
            bytes = grown;
        }
    }

    public ProtoWriter writeByte(int value) {
        ensure(1);
        bytes[writePos++] = (byte) value;
        size++;
        return this;
    }

    public ProtoWriter write(byte[] data) {
        ensure(data.length);
        System.arraycopy(data, 0, bytes, writePos, data.length);
        writePos += data.length;
        size += data.length;
        return this;
    }

    public ProtoWriter writeUtf8(String text) {
        return write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes text.substring(beginIndex, endIndex) as UTF-8. */
    public ProtoWriter writeUtf8Range(int beginIndex, int endIndex, String text) {
        return writeUtf8(text.substring(beginIndex, endIndex));
    }

    public ProtoWriter writeCodePoint(int codePoint) {
        return writeUtf8(new String(Character.toChars(codePoint)));
    }

    public boolean exhausted() {
        return size == 0;
    }

    /** Fails with IllegalStateException when the buffer is empty. */
    public byte readByte() {
        // Checks size, not positions, so a read never passes writePos.
        if (size == 0) {
            throw new IllegalStateException("buffer is exhausted");
        }
        size--;
        return bytes[readPos++];
    }

    public byte[] readByteArray(long byteCount) throws EOFException {
        // Negative or oversized counts fail before anything is consumed.
        if (byteCount < 0 || byteCount > size) {
            throw new EOFException();
        }
        byte[] out = new byte[(int) byteCount];
        System.arraycopy(bytes, readPos, out, 0, out.length);
        readPos += out.length;
        size -= out.length;
        return out;
    }

    /** Fails with IllegalStateException when fewer than byteCount bytes are buffered. */
    public String readString(long byteCount, Charset charset) {
        try {
            return new String(readByteArray(byteCount), charset);
        } catch (EOFException e) {
            // Turns a short buffer into an unchecked failure, so callers need not declare
            // EOFException.
            throw new IllegalStateException("buffer holds fewer than " + byteCount + " bytes");
        }
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies only the unread bytes and leaves the buffer as it was.
        out.write(bytes, readPos, writePos - readPos);
        return out.toByteArray();
    }
}
